/*
 * Exercises FormBoxs through Host, an activity that builds a six-field form: text, multi-line
 * text, a spinner, chips, a region picked on the map, and pictures picked from the gallery. Host
 * returns submit()'s values as result extras keyed by each field's name. Screens the form starts
 * for a result are opened by answer() from the intent Host started, and handBack() feeds their
 * results into Host.onActivityResult, which passes them on to FormBoxs.onResult. The single test
 * fills every field and checks the chips' colours and the pictures button around the picker. It
 * then checks all six values and that there are no others.
 */
package com.evnorix.daihuobao.Form;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.evnorix.daihuobao.Form.Bean.FromBean;
import com.evnorix.daihuobao.Form.Bean.ValueBean;
import com.evnorix.daihuobao.Form.Views.FormBoxs;
import com.evnorix.daihuobao.Gallery;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.activity.map.MapAddressSelectActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FormBoxs as a library: the README's example host (FormExampleActivity there, Host here) gets
 * every kind of field back from submit() under the field's name.
 */
@RunWith(RobolectricTestRunner.class)
public class FormBoxsTest {

    private static final String[] PHOTOS = {"/sdcard/DCIM/live_1.png", "/sdcard/DCIM/live_2.png"};

    @Test
    public void typedChosenPickedOnTheMapAndPickedPicturesComeBackUnderTheirFieldNames() {
        Application app = RuntimeEnvironment.getApplication();
        // The map screen runs in this test with location permission granted and the GPS provider
        // enabled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The two paths become gallery pictures, and the picker shows a checkbox tagged with each
        // path, which the test ticks below.
        Gallery.install(PHOTOS);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        idle();

        ((EditText) input(host, 0)).setText("小带货");
        EditorInfo keyboard = new EditorInfo();
        // Asks the field which keyboard it wants; the Edit kind must request multi-line text.
        input(host, 1).onCreateInputConnection(keyboard);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, keyboard.inputType);
        ((EditText) input(host, 1)).setText("每晚八点直播\n好物推荐");
        input(host, 2).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 0);
        idle();
        // Food, home and beauty are switched on, then home is switched off again. The value lists
        // the chosen keys in the order they were picked, food before beauty, not in the map's
        // order.
        withText(host, "食品").performClick();
        withText(host, "家居").performClick();
        withText(host, "美妆").performClick();
        withText(host, "家居").performClick();
        // Every chip is bound again, as when the chips scroll off screen and back.
        ((RecyclerView) input(host, 3)).getAdapter().notifyDataSetChanged();
        idle();
        // After the rebind, selected chips must show #4e6ef2 and unselected ones #b6b6b6.
        for (String[] chip : new String[][]{{"美妆", "#4e6ef2"}, {"食品", "#4e6ef2"}, {"家居", "#b6b6b6"}}) {
            assertEquals(chip[0], Color.parseColor(chip[1]), ((ColorDrawable) withText(host, chip[0]).getBackground()).getColor());
        }

        input(host, 4).performClick();
        Activity map = answer(host, MapAddressSelectActivity.class);
        // Confirming the map screen as opened hands back a region made of three tab-separated
        // parts.
        map.findViewById(R.id.ll_title_right).performClick();
        handBack(host, map);
        View addPictures = ((ViewGroup) host.form.getChildAt(5)).getChildAt(2);
        addPictures.performClick();
        // The add button is hidden while the picker is open, and it must come back both after
        // picking and after cancelling.
        assertEquals(View.GONE, addPictures.getVisibility());
        Activity picker = answer(host, PictureSelectorActivity.class);
        for (String photo : PHOTOS) {
            ((CheckBox) picker.getWindow().getDecorView().findViewWithTag(photo)).setChecked(true);
        }
        withText(picker, "确定").performClick();
        handBack(host, picker);
        assertEquals(View.VISIBLE, addPictures.getVisibility());
        addPictures.performClick();
        picker = answer(host, PictureSelectorActivity.class);
        withText(picker, "取消").performClick();
        handBack(host, picker);
        assertEquals(View.VISIBLE, addPictures.getVisibility());

        host.submit.performClick();
        assertTrue(host.isFinishing());
        Bundle values = shadowOf(host).getResultIntent().getExtras();
        assertEquals("小带货|每晚八点直播\n好物推荐|2|[food, beauty]|广东省\t广州市\t越秀区|[" + String.join(", ", PHOTOS) + "]",
                String.join("|", values.getString("nick_name"), values.getString("intro"), values.getString("fans"),
                        values.getString("goods"), values.getString("region"), values.getString("photos")));
        // Exactly one extra per field is expected.
        assertEquals(6, values.size());
    }

    /** The input of the form's row at that position (after the row's title). */
    private static View input(Host host, int row) {
        // Each row holds its title at index 0 and its input at index 1.
        return ((ViewGroup) host.form.getChildAt(row)).getChildAt(1);
    }

    /** The view showing that text, e.g. a CheckBox field's chip. */
    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so a text shown twice fails here instead of clicking the
        // wrong view.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** Opens the screen the host started for a result. */
    private static Activity answer(Host host, Class<? extends Activity> screen) {
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the very intent Host started, so it sees whatever extras the
        // form put in.
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    /** The screen's result, handed to the host's onActivityResult as Android does. */
    private static void handBack(Host host, Activity screen) {
        assertTrue(screen.isFinishing());
        // receiveResult matches the intent to the pending request and calls Host.onActivityResult
        // with the screen's result code and data.
        shadowOf(host).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void idle() {
        // Runs the main looper's queued tasks, so work posted by clicks or screen starts is done
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The README's FormExampleActivity. */
    public static class Host extends Activity {

        private FormBoxs form;
        private Button submit;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Map<String, ValueBean> fans = new LinkedHashMap<>();
            fans.put("1", new ValueBean("Spinner", "1万以下", "1"));
            fans.put("2", new ValueBean("Spinner", "1万~10万", "2"));
            fans.put("3", new ValueBean("Spinner", "10万以上", "3"));
            Map<String, ValueBean> goods = new LinkedHashMap<>();
            goods.put("beauty", new ValueBean("CheckBox", "美妆", "beauty"));
            goods.put("food", new ValueBean("CheckBox", "食品", "food"));
            goods.put("home", new ValueBean("CheckBox", "家居", "home"));

            ArrayList<FromBean> fields = new ArrayList<>();
            fields.add(new FromBean("nick_name", "昵称", "请输入昵称", 1, "EditText", null));
            fields.add(new FromBean("intro", "直播间简介", "介绍一下你的直播间", 1, "Edit", null));
            fields.add(new FromBean("fans", "粉丝数", "", 1, "Spinner", fans));
            fields.add(new FromBean("goods", "带货品类", "", 1, "CheckBox", goods));
            fields.add(new FromBean("region", "所在地区", "点击在地图上选择", 1, "Region", null));
            fields.add(new FromBean("photos", "直播截图", "", 1, "PictureSelector", null));

            form = new FormBoxs(this);
            form.SetOriginalData(fields, this);
            submit = new Button(this);
            submit.setText("提交");
            submit.setOnClickListener(v -> {
                Intent values = new Intent();
                // Each ValueBean from submit() becomes a String extra under its field name. A
                // later field with the same name would replace the earlier one's value.
                for (Object value : form.submit()) {
                    ValueBean field = (ValueBean) value;
                    values.putExtra(field.getName(), field.getVal());
                }
                setResult(RESULT_OK, values);
                finish();
            });
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.addView(form);
            page.addView(submit);
            ScrollView scroll = new ScrollView(this);
            scroll.addView(page);
            setContentView(scroll);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without this forward, the region and picture rows would never receive their results.
            form.onResult(requestCode, resultCode, data);
        }
    }
}
