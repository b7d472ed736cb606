/*
 * Robolectric tests of the income screen against the test backend, which is reset before each
 * test. open stores the user id, builds the activity, settles its requests and keeps it in income,
 * which row, explanation and the activity overload of text then read. row lays the list out at a
 * fixed size so view holders exist for the positions asked for. explanation taps a record and
 * reads the title and content of the latest dialog. The tests cover paging with a failed
 * load-more, the record texts for each type and status, and the withdraw button with and without a
 * balance.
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
import com.evnorix.daihuobao.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My income: balance, total and the paged records; each record explained by its type and status; withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {

    /**
     * The screen from the latest open; a second open in the same test replaces it.
     */
    private Activity income;

    @Before
    public void setUp() {
        TestBackend.fresh();
    }

    @Test
    public void showsTheBalanceTotalAndPagedRecordsExplainsARecordAndOpensTheWithdrawal() {
        open("1");
        assertEquals("128.50", text(income, R.id.tv_my_tixian_money));
        assertEquals("248.50", text(income, R.id.tv_total_money));
        RecyclerView list = income.findViewById(R.id.rcl_view);
        // The first page holds 10 records.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("提现到支付宝 -5.00 2025-06-16 08:45:00", text(row(0), R.id.tv_name) + " " + text(row(0), R.id.tv_money)
                + " " + text(row(0), R.id.tv_time));
        // A failed load-more is asked for again by the next one.
        TestBackend.BACKEND.failNext("public/flowList");
        ((SmartRefreshLayout) income.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestBackend.settle();
        // After the injected failure the list keeps its first page unchanged.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) income.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestBackend.settle();
        // The retry brings the remaining 2 records, so user 1 has 12 in all.
        assertEquals(12, list.getAdapter().getItemCount());

        // Record 3 is a fixed-fee income whose review has passed, so the text ends with the passed
        // note instead of the withdraw-after-review note seen for record 1.
        assertEquals("获取金额说明:你于2025-06-10在带货宝内接单带货商品(便携榨汁杯)，商家要求带货2次，本次为第1次，获取固定费¥40.00,"
                + "带货信息审核已通过.", explanation(3));

        income.findViewById(R.id.tv_tixian).performClick();
        Intent tixian = shadowOf(income).getNextStartedActivity();
        assertEquals(TixianActivity.class.getName(), tixian.getComponent().getClassName());
        // All three extras are passed as strings: the balance, the rate and the minimum.
        assertEquals("128.50 1 10", tixian.getStringExtra("user_withdraw") + " " + tixian.getStringExtra("tixian_rate")
                + " " + tixian.getStringExtra("tixian_min"));
    }

    @Test
    public void eachRecordIsExplainedByItsTypeAndStatusNothingToWithdrawIsSaidAndBackCloses() {
        open("1");
        assertEquals("获取金额说明:你于2025-06-15在带货宝内接单带货商品(便携榨汁杯)，商家要求带货2次，本次为第2次，获取固定费¥30.00,"
                + "带货信息审核通过后即可提现.", explanation(1));
        // Confirms no toast has been shown yet, so the next toast can only come from tapping row
        // 2.
        assertNull(ShadowToast.getTextOfLatestToast());
        row(2).performClick();
        // Row 2 is a withdrawal still being handled; tapping it shows a toast instead of a dialog.
        assertEquals("提现申请正在处理...", ShadowToast.getTextOfLatestToast());
        assertEquals("提现说明:您于2025-06-08 10:00通过app申请余额提现至微信，金额为¥9.90", explanation(4));
        assertEquals("提现到账说明:您于2025-05-28 20:00通过app申请余额提现至支付宝，金额为¥15.00，提现失败，失败原因“支付宝账号与实名信息不一致”",
                explanation(6));
        assertEquals("提现到账说明:您于2025-05-25 18:40通过app申请余额提现至支付宝，金额为¥29.70，现已到帐。", explanation(7));

        // User 5 has nothing to withdraw, so the button only toasts and starts no screen.
        open("5");
        income.findViewById(R.id.tv_tixian).performClick();
        assertEquals("没有可提现金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(income).getNextStartedActivity());
        income.findViewById(R.id.ll_back).performClick();
        assertTrue(income.isFinishing());
    }

    private void open(String uid) {
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", uid);
        income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        TestBackend.settle();
    }

    /** Taps the record; the title and text of the dialog it shows. */
    private String explanation(int position) {
        row(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Title and content are joined by a colon, and the content is trimmed so surrounding
        // whitespace does not reach the comparison.
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText() + ":"
                + ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().trim();
    }

    private View row(int position) {
        RecyclerView list = income.findViewById(R.id.rcl_view);
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition returns null. The 1080 by 6000 size makes the list tall
        // enough for the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads a TextView inside a row or dialog view; the overload below reads one from the
     * activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
