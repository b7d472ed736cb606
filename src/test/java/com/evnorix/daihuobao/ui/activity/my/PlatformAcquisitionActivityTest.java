/*
 * Drives the platform-account list and its edit screen through Robolectric against the backend
 * from TestBackend.fresh(), with userId "1" in shared preferences. setUp builds the list activity
 * and settles the backend, so rows exist before any test reads them. row() forces a layout so the
 * RecyclerView binds view holders. userPlatform() reads the backend's user_platforms table
 * directly, so each test checks what the server stored and not only what the screen shows.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.bean.PlatformAcquisitionBean;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.JsonElement;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Platform accounts: the list with each account's review state, edited in place or on PlatformEditActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlatformAcquisitionActivityTest {

    private Backend backend;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The backend is kept so userPlatform can read its tables after each save.
        backend = TestBackend.fresh();
        // The stored id "1" is the uid that userPlatform filters on. It is written before the
        // activity is built so the first load already has it.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
        Activity activity = Robolectric.buildActivity(PlatformAcquisitionActivity.class).setup().get();
        // Runs the pending backend calls so the list is filled before rcl_view is read.
        TestBackend.settle();
        list = activity.findViewById(R.id.rcl_view);
    }

    @Test
    public void listsTheAccountsAndSavesOneEditedInPlaceWhenTheFieldIsLeft() {
        // Four accounts: row 0's hint holds its saved account, row 1 shows the under-review
        // prompt, row 2's prompt is red, and row 3 is filled in below.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("抖音帐号：", text(row(0), R.id.tv_platform_name));
        assertEquals("xiaodai_dy", account(row(0)).getHint().toString());
        assertEquals("帐号审核中，请耐心等待", text(row(1), R.id.prompt));
        assertEquals(Color.RED, ((TextView) row(2).findViewById(R.id.prompt)).getCurrentTextColor());

        EditText xiaohongshu = account(row(3));
        // Focus then clearFocus is what leaving the field looks like; the save is tied to losing
        // focus.
        xiaohongshu.requestFocus();
        xiaohongshu.setText("x");
        xiaohongshu.clearFocus();
        TestBackend.settle();
        // The one-character "x" produced no stored row for platform 4.
        assertNull(userPlatform("4"));
        xiaohongshu.requestFocus();
        xiaohongshu.setText("xiaodai_xhs");
        xiaohongshu.clearFocus();
        TestBackend.settle();
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("xiaodai_xhs", userPlatform("4").get("account").getAsString());
        // The saved row carries status 3, and the toast says to wait for review.
        assertEquals(3, userPlatform("4").get("status").getAsInt());
    }

    @Test
    public void theEditScreenWantsAnAccountThenSavesItAndTheListReloads() {
        // Each row's account EditText holds its DataBean as tag. Passing it under
        // "platformAcquisitionBean" opens the edit screen for the Taobao row.
        PlatformAcquisitionBean.DataBean taobao = (PlatformAcquisitionBean.DataBean) account(row(2)).getTag();
        Activity edit = Robolectric.buildActivity(PlatformEditActivity.class,
                new Intent().putExtra("platformAcquisitionBean", taobao)).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("小带的淘宝", name.getText().toString());
        // Records the event codes sent from here on. stop() sits in finally so the recorder is
        // detached even when an assertion fails.
        TestBackend.Events events = new TestBackend.Events();
        try {
            // An empty name is refused with a toast naming the platform, and nothing is sent.
            name.setText("");
            edit.findViewById(R.id.tv_title_right).performClick();
            assertEquals("请输入您的淘宝帐号", ShadowToast.getTextOfLatestToast());
            name.setText("xiaodai_tb");
            edit.findViewById(R.id.tv_title_right).performClick();
            TestBackend.settle();
            // Codes 3 then 1, in that order, are the events the save sent. The list's reload shows
            // in the assertions below.
            assertEquals(List.of(3, 1), events.codes);
        } finally {
            events.stop();
        }
        assertTrue(edit.isFinishing());
        assertEquals("xiaodai_tb", userPlatform("3").get("account").getAsString());
        // Row 2 now shows the new account as its hint and the review prompt, which proves the list
        // reloaded.
        assertEquals("xiaodai_tb", account(row(2)).getHint().toString());
        assertEquals("帐号审核中，请耐心等待", text(row(2), R.id.prompt));
    }

    /**
     * Measures and lays out 1080×4000 on every call, so all four rows get holders and rebinding
     * after a reload is seen. findViewHolderForAdapterPosition returns null for a row not laid
     * out.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static EditText account(View row) {
        return row.findViewById(R.id.tv_platform_account);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JsonObject userPlatform(String platformId) {
        for (JsonElement row : backend.list("user_platforms")) {
            JsonObject r = row.getAsJsonObject();
            if (r.get("uid").getAsString().equals("1") && r.get("platform_id").getAsString().equals(platformId)) {
                return r;
            }
        }
        return null;
    }
}
