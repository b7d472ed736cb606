/*
 * Robolectric tests of the address add/edit screen, run against a fresh TestBackend holding user
 * "1". save() clicks the title button, settles the backend and compares the latest toast. In this
 * way the add test walks the required fields in the order the screen checks them, then fills the
 * region through the real map picker. The edit test opens the screen from the address manager and
 * checks that the saved change and the default toggle reach both the backend and the still-open
 * manager list.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.map.MapAddressSelectActivity;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAddressAddActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
    }

    @Test
    public void checksTheFieldsInOrderThenAddsWithTheRegionPickedOnTheMap() {
        // Type 0 opens the screen in add mode, shown by its title.
        Activity add = Robolectric.buildActivity(MyAddressAddActivity.class, new Intent().putExtra("type", 0)).setup().get();
        assertEquals("新增收货地址", title(add));
        // The toasts show the order of the checks: name, mobile, region, then details. Each step
        // fills only the field that was just refused.
        save(add, "请输入收货人姓名");
        type(add, R.id.et_name, "王五");
        save(add, "请输入收货人手机号码");
        type(add, R.id.et_mobile, "13700137000");
        save(add, "请选择所在地区");

        pickOnTheMap(add);
        // The map pick fills the region as province, city and area, and fills the details as the
        // nearest place's address followed by its title.
        assertEquals("广东省广州市越秀区", text(add, R.id.tv_address));
        assertEquals("广州市越秀区吉祥路2号人民公园", text(add, R.id.et_address_details));
        // Clearing the prefilled details gives that field its own toast.
        type(add, R.id.et_address_details, "");
        save(add, "请输入详细地址");
        type(add, R.id.et_address_details, "吉祥路2号");
        add.findViewById(R.id.iv_default_address).performClick();
        // Opened only around the save, so the expected codes [2, 5], in that order, come from
        // adding alone.
        TestBackend.Events events = new TestBackend.Events();
        try {
            save(add, "添加成功");
            assertEquals(List.of(2, 5), events.codes);
        } finally {
            events.stop();
        }
        assertTrue(add.isFinishing());
        JsonObject stored = backend.find("addresses", "consignee", "王五");
        assertEquals("13700137000 广东省 广州市 越秀区 吉祥路2号 1", stored.get("mobile").getAsString() + " "
                + stored.get("prov").getAsString() + " " + stored.get("city").getAsString() + " "
                + stored.get("area").getAsString() + " " + stored.get("address").getAsString() + " " + stored.get("is_default"));
        // Saving the new address as the default clears the default flag on address 1.
        assertEquals(0, backend.find("addresses", "id", "1").get("is_default").getAsInt());
    }

    @Test
    public void editsTheAddressTheManagerHandsOnAndSendsTheDefaultToggle() {
        Activity manager = Robolectric.buildActivity(MyAddressManagerActivity.class).setup().get();
        TestBackend.settle();
        // The edit icon on the manager's first row starts the add screen in edit mode with that
        // address.
        MyAddressManagerActivityTest.row(manager.findViewById(R.id.rcl_view), 0).findViewById(R.id.iv_edit_address).performClick();
        Activity edit = Robolectric.buildActivity(MyAddressAddActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        assertEquals("编辑收货地址", title(edit));
        assertEquals("张三 13800138000 浙江省杭州市西湖区 文三路90号东部软件园1号楼", text(edit, R.id.et_name) + " "
                + text(edit, R.id.et_mobile) + " " + text(edit, R.id.tv_address) + " " + text(edit, R.id.et_address_details));
        ImageView toggle = edit.findViewById(R.id.iv_default_address);
        // The red icon marks an address that is currently the default.
        assertEquals(R.mipmap.address_default_red, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        type(edit, R.id.et_name, "张三丰");
        toggle.performClick();
        // One tap turns the toggle off, shown by the gray icon.
        assertEquals(R.mipmap.address_default_gray, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        save(edit, "修改成功"); // the manager reloads on EventBus 2
        JsonObject stored = backend.find("addresses", "id", "1");
        assertEquals("张三丰 0", stored.get("consignee").getAsString() + " " + stored.get("is_default"));
        // Turning the default off on address 1 makes address 2 the default.
        assertEquals(1, backend.find("addresses", "id", "2").get("is_default").getAsInt());
        // The manager, still open, now lists 李四 first, so it reloaded after the save without the
        // test touching it.
        assertEquals(2, ((RecyclerView) manager.findViewById(R.id.rcl_view)).getAdapter().getItemCount());
        assertEquals("李四", ((TextView) MyAddressManagerActivityTest.row(manager.findViewById(R.id.rcl_view), 0)
                .findViewById(R.id.tv_name)).getText().toString());
    }

    /** Opens the map picker from the screen and takes the nearest place it finds. */
    private static void pickOnTheMap(Activity add) {
        // The map picker needs location and storage permissions and an enabled GPS provider before
        // the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        add.findViewById(R.id.ll_address_select).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        Activity map = Robolectric.buildActivity(MapAddressSelectActivity.class, intent).setup().get();
        // Delivers the location fix and the nearby places. The first row is checked, so confirming
        // returns the nearest place.
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.ll_title_right).performClick();
        shadowOf(add).receiveResult(intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    private static void save(Activity activity, String toast) {
        activity.findViewById(R.id.tv_title_right).performClick();
        // Settling before reading the toast makes sure the server's reply, not an earlier local
        // check, is what gets compared.
        TestBackend.settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String title(Activity activity) {
        return text(activity, R.id.tv_head_title);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
