/*
 * Tests the settings screen: the cache size and version shown, clearing the cache through a
 * confirm dialog, the update check, the about page and logging out. setUp writes a 2048-byte
 * img.cache file into the cache directory and marks user "1" as logged in before building the
 * activity, so the size and login state are known. checkAgainst sets the server's offered version
 * through a system property for one click, then reports either the update dialog's version or the
 * toast.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.main.BrowserPagesTest;
import com.evnorix.daihuobao.ui.dialog.UpdateAppDialog;
import com.evnorix.daihuobao.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Activity activity;

    @Before
    public void setUp() throws IOException {
        TestBackend.fresh();
        // 2048 bytes / 1024 = 2.0, hence "2.0KB" below. try-with-resources closes the file before
        // the activity measures the directory.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache"))) {
            out.write(new byte[2048]);
        }
        // IS_LOGIN 1 and userId "1" are the values the logout test expects to see cleared.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 1);
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void showsTheCacheSizeAndTheVersionAndClearsTheCache() {
        TextView size = activity.findViewById(R.id.tv_cache_size);
        assertEquals("2.0KB", size.getText().toString());
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        // The token is stored first so the test can show that cancel keeps it and confirming
        // clears it.
        SpUtils.putData(activity, "douyin_access_token", "act.1");
        activity.findViewById(R.id.rl_clear_cache).performClick();
        // tv_cancle leaves both the size and the token untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertEquals("2.0KB", size.getText().toString());
        assertEquals("act.1", SpUtils.getString(activity, "douyin_access_token", ""));
        activity.findViewById(R.id.rl_clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否清除缓存？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();
        // Confirming empties the cache directory, resets the label to "0.0Byte" and blanks the
        // token.
        assertEquals("0.0Byte", size.getText().toString());
        assertEquals("", SpUtils.getString(activity, "douyin_access_token", "act.1"));
        assertEquals(0, activity.getCacheDir().list().length);
    }

    @Test
    public void checkForUpdatesOffersANewerVersionOnly() {
        // With no offered version set, the check ends in the "already latest" toast and no
        // UpdateAppDialog.
        activity.findViewById(R.id.rl_update_app).performClick();
        TestBackend.settle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);

        // Installed V1.0.0 against offered 1.1.0 is newer, so the dialog shows "V1.1.0".
        assertEquals("V1.1.0", checkAgainst("1.1.0"));

        // Installed 1.10.0 is below 2.0.0 and above 1.9.9, segment by segment.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.10.0";
        assertEquals("V2.0.0", checkAgainst("2.0.0"));
        // Compared as text, "1.9.9" would rank above "1.10.0" because '9' > '1'. The expected
        // toast requires segments compared as numbers: 1 = 1, then 10 > 9.
        assertEquals("已是最新版本", checkAgainst("1.9.9"));
    }

    /** Checks for updates against a server offering that version: the offered version, or the toast. */
    private String checkAgainst(String latest) {
        // Resetting both shadows makes the latest dialog and toast come from this click only, not
        // from an earlier check.
        ShadowDialog.reset();
        ShadowToast.reset();
        // clearProperty runs in finally so later clicks see the default offering even if the click
        // throws.
        System.setProperty("daihuobao.latest_version", latest);
        try {
            activity.findViewById(R.id.rl_update_app).performClick();
            TestBackend.settle();
        } finally {
            System.clearProperty("daihuobao.latest_version");
        }
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog's version counts only if it is an UpdateAppDialog that is showing. Otherwise
        // the latest toast is returned, which is null when none was shown.
        return update instanceof UpdateAppDialog && update.isShowing()
                ? ((TextView) update.findViewById(R.id.tv_version)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aboutUsShowsTheServersPage() {
        activity.findViewById(R.id.rl_about_us).performClick();
        // assertPage checks the started intent's title and the page body served for it.
        BrowserPagesTest.assertPage(shadowOf(activity).getNextStartedActivity(), "关于我们", "<h3>关于我们</h3>");
    }

    @Test
    public void logOutClearsTheUserAndTheAliasAndCloses() {
        // The alias is set first so that clearing it on logout can be observed.
        JPushInterface.setAlias(activity, 1, "dhb_1");
        activity.findViewById(R.id.tv_login_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前帐号？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_sure).performClick();
        // Both reads pass defaults that differ from the expected results (1 and "1"), so the
        // values must really be written as 0 and "", not just left absent.
        assertEquals(0, SpUtils.getData(activity, "IS_LOGIN", 1));
        assertEquals("", SpUtils.getString(activity, "userId", "1"));
        assertNull(JPushInterface.currentAlias(activity));
        assertTrue(activity.isFinishing());
    }
}
