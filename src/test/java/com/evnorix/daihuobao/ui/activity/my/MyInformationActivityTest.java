/*
 * Robolectric tests of the profile screen, reached the way a user reaches it: through
 * MainActivity's mine tab. open logs in by user id, opens the tab, keeps the Fragment3 view in
 * tab, and clicks the user block to build MyInformationActivity from the intent it started. Child
 * screens, the picture picker and the name editor, are built from the intents the profile screen
 * starts, and their results are handed back with receiveResult. After saving, the users row in the
 * backend and the kept tab view are both checked. pickSex turns the NumberPicker found by wheel's
 * depth-first search and presses 确定.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evnorix.daihuobao.Form.Example.Ret.ProtagonistRegActivity;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.ui.fragment.Fragment3;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen, opened from the mine tab: avatar, nickname, sex and signature saved together. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {

    /**
     * The reset backend, used to edit seeded users before a screen opens and to read the saved row
     * after.
     */
    private Backend backend;
    /**
     * View of the mine tab from the latest open, kept so the first test can see it update after
     * the save.
     */
    private View tab;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        // Set once for every test; open only changes the user id.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 1);
    }

    @Test
    public void savesAPhotoUploadedToOssWithTheNameSexAndSignatureAndTheMineTabShowsThem() throws Exception {
        Activity info = open("1");
        // The camera and storage permissions are granted up front, so choosing the camera starts
        // the picker at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_poaizhao).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        // The picker is built from the intent the profile screen started, and its result code and
        // data are returned to the profile screen.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, camera).setup().get();
        Intent picked = shadowOf(picker).getResultIntent();
        shadowOf(info).receiveResult(camera, shadowOf(picker).getResultCode(), picked);
        // After the result arrives, the latest dialog is the upload progress dialog.
        Dialog uploading = ShadowDialog.getLatestDialog();
        // Polls for up to 20 seconds, settling each round, until the dialog closes. The bound
        // keeps a stuck upload from hanging the test, and the next assertion then fails.
        for (long end = System.currentTimeMillis() + 20000; uploading.isShowing() && System.currentTimeMillis() < end; ) {
            TestBackend.settle(); // the OSS SDK puts on its own threads
        }
        assertFalse(uploading.isShowing());
        // No toast means no upload error was reported.
        assertNull(ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.rl_nickname).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        Activity editName = Robolectric.buildActivity(EditnameActivity.class, edit).setup().get();
        ((EditText) editName.findViewById(R.id.et_name)).setText("带货小能手");
        editName.findViewById(R.id.tv_title_right).performClick();
        shadowOf(info).receiveResult(edit, shadowOf(editName).getResultCode(), shadowOf(editName).getResultIntent());

        info.findViewById(R.id.rl_sex).performClick();
        // Row 1 of the sex wheel reads 女, and the backend later holds it as 2.
        pickSex(1);
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        ((EditText) info.findViewById(R.id.et_sign)).setText("好物推荐");
        info.findViewById(R.id.tv_title_right).performClick();
        TestBackend.settle();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        JsonObject user = backend.find("users", "id", "1");
        assertEquals("带货小能手", user.get("nick_name").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("好物推荐", user.get("sign").getAsString());
        // Downloads the stored logo URL and compares it byte for byte with the compressed file the
        // picker returned, so what was uploaded is that compressed photo.
        try (InputStream stored = new URL(user.get("logo").getAsString()).openStream()) {
            String photo = PictureSelector.obtainMultipleResult(picked).get(0).getCompressPath();
            assertArrayEquals(Files.readAllBytes(new File(photo).toPath()), stored.readAllBytes());
        }
        // The mine tab kept from open now shows the saved name and signature.
        assertEquals("带货小能手", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("好物推荐", ((TextView) tab.findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void saveWantsANameAndASexAndTheRowsOpenTheirScreens() {
        // The seeded row is edited before open, so the screen loads an empty name and sex 0.
        JsonObject stored = backend.find("users", "id", "1");
        stored.addProperty("nick_name", "");
        stored.addProperty("sex", 0);
        Activity info = open("1");
        // Sex 0 is shown as 未知.
        assertEquals("未知", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        info.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.tv_nickname)).setText("小带");
        info.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        // Settling here would let any request run; the screen must still be open, and the row
        // fetched before must still hold the empty name.
        TestBackend.settle();
        assertFalse(info.isFinishing());
        assertEquals("", stored.get("nick_name").getAsString());

        info.findViewById(R.id.rl_mobile).performClick();
        assertEquals(ChangeMobileActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.rl_renzheng).performClick();
        assertEquals(ProtagonistRegActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // User 4 is certified: the row shows 已认证, and tapping it starts no screen.
        Activity certified = open("4");
        assertEquals("已认证", ((TextView) certified.findViewById(R.id.tv_auth_status)).getText().toString());
        certified.findViewById(R.id.rl_renzheng).performClick();
        assertNull(shadowOf(certified).getNextStartedActivity());
    }

    /** The mine tab, logged in as the user; its user block opens the profile screen with the loaded user. */
    private Activity open(String uid) {
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab3).performClick();
        TestBackend.settle();
        // Picks the Fragment3 among the main screen's fragments. If none is found, tab keeps its
        // earlier value, or stays null on the first call and the next line fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment3) {
                tab = fragment.getView();
            }
        }
        tab.findViewById(R.id.ll_user_information_layout).performClick();
        // The profile screen is built from the intent the mine tab just started, so it gets
        // whatever extras the tab passes.
        return Robolectric.buildActivity(MyInformationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The picker's wheel turned to the row, then 确定. */
    private static void pickSex(int row) {
        // The sex sheet's views are searched from the latest dialog's window decor view.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        wheel(sheet).setValue(row);
        ArrayList<View> buttons = new ArrayList<>();
        // The confirm button is found by its text 确定, and the first match is pressed.
        sheet.findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    /**
     * Depth-first search that returns the first NumberPicker under the view, or null if there is
     * none.
     */
    private static NumberPicker wheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
