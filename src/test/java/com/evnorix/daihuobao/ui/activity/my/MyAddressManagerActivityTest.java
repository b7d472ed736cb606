/*
 * Robolectric tests of the address manager against a fresh TestBackend that starts with two
 * addresses for user "1": 张三 (id 1) as the default and 李四 (id 2). A long press opens a dialog with
 * a set-default and a delete button. Each change is checked on screen, in the backend rows and in
 * the event codes that TestBackend.Events records. Opened with type 1, the screen instead returns
 * a tapped address to its caller.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.bean.AddressManagerBean;
import com.evnorix.daihuobao.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAddressManagerActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
    }

    @Test
    public void listsTheDefaultFirstSetsAnotherDefaultAndDeletes() {
        TestBackend.Events events = new TestBackend.Events();
        try {
            Activity activity = open(new Intent());
            RecyclerView list = activity.findViewById(R.id.rcl_view);
            // The default address is listed first, with its default tag visible.
            assertEquals("张三 true|李四 false", rows(list));

            longPress(list, 1, R.id.tv_cancle); // 设为默认
            assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
            // Setting 李四 as the default moves it to the top and moves the flag in the backend.
            assertEquals("李四 true|张三 false", rows(list));
            assertEquals(0, backend.find("addresses", "id", "1").get("is_default").getAsInt());
            assertEquals(1, backend.find("addresses", "id", "2").get("is_default").getAsInt());

            longPress(list, 0, R.id.tv_sure); // 删除地址: the default goes, the other becomes the default
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(1, backend.find("addresses", "id", "1").get("is_default").getAsInt());
            // Deleting while another address remains posts no event code.
            assertTrue(events.codes.isEmpty());

            longPress(list, 0, R.id.tv_sure);
            // Deleting the last address posts code 6 and shows the empty view.
            assertEquals(List.of(6), events.codes);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_ev).getVisibility());
            assertEquals(0, backend.list("addresses").size());
        } finally {
            events.stop();
        }
    }

    @Test
    public void openedForAPickATappedRowIsReturnedWithResult200() {
        // Type 1 opens the screen in pick mode. Row 1 is 李四, which is returned under
        // "addressManagerBean" with result code 200.
        Activity activity = open(new Intent().putExtra("type", 1));
        row(activity.findViewById(R.id.rcl_view), 1).performClick();
        assertEquals(200, shadowOf(activity).getResultCode());
        AddressManagerBean.DataBean picked = (AddressManagerBean.DataBean)
                shadowOf(activity).getResultIntent().getSerializableExtra("addressManagerBean");
        assertEquals("李四 世纪大道100号", picked.getConsignee() + " " + picked.getAddress());
        assertTrue(activity.isFinishing());
    }

    private static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(MyAddressManagerActivity.class, intent).setup().get();
        // Settling lets the address list load before any row is read.
        TestBackend.settle();
        return activity;
    }

    private static void longPress(RecyclerView list, int position, int button) {
        row(list, position).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Settling after the dialog click lets the request finish and the list refresh before the
        // caller asserts.
        dialog.findViewById(button).performClick();
        TestBackend.settle();
    }

    /** Each bound row's name and whether its default tag shows. */
    private static String rows(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            text.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.tv_name)).getText())
                    .append(' ').append(row.findViewById(R.id.tv_default).getVisibility() == View.VISIBLE);
        }
        return text.toString();
    }

    static View row(RecyclerView list, int position) {
        // Measured and laid out at 1080×4000 px so the rows get bound; without a bound row the
        // lookup returns null. Other tests in this package use this same helper.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
