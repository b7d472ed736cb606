/*
 * Robolectric tests of the order list screen: a ViewPager of seven status tabs over one
 * RecyclerView, paged through a SmartRefreshLayout, with row buttons that change orders in the
 * backend. The tests log in as user 1. open builds MyOrderActivity from an intent, settles, and
 * keeps the list, which row lays out and reads while pager reads the current tab. Tab counts are
 * checked against the mine tab's badges, and paging against extra orders copied in the backend.
 * Row actions are checked against the orders table and against the event codes gathered by
 * TestBackend.Events, which is stopped in a finally block so it cannot outlive its test.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * Indexed by pager position. Entry 0 is the all tab, and each other entry is the status text
     * its rows show.
     */
    private static final String[] TABS = {"全部接单", "审核中", "已拒绝", "待发货", "已发货", "带货中", "已完成"};

    private Backend backend;
    private Activity activity;
    /**
     * Taken once in open and reused after tab switches; the tests read each tab's rows from this
     * same view.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putData(app, "IS_LOGIN", 1);
        SpUtils.putData(app, "userId", "1");
    }

    @Test
    public void eachTabListsItsStatusAsManyAsTheMineTabCounts() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        main.findViewById(R.id.ll_tab3).performClick();
        TestBackend.settle();
        // Badges for tabs 1 to 6 in pager order, so tab t reads badges[t - 1].
        int[] badges = {R.id.tv_count_shenhezong, R.id.tv_count_yijujue, R.id.tv_count_daifahuo,
                R.id.tv_count_yifahuo, R.id.tv_count_daihuozhong, R.id.tv_count_yiwancheng};
        // Tapping the 带货中 count on the mine tab opens the list at position 5.
        main.findViewById(R.id.ll_order_daihuozhong).performClick();
        open(shadowOf(main).getNextStartedActivity());
        assertEquals(5, pager().getCurrentItem());

        for (int tab = 6; tab >= 0; tab--) {
            pager().setCurrentItem(tab);
            TestBackend.settle();
            int count = list.getAdapter().getItemCount();
            // The all tab has no badge, so its count is compared with the fixed total of 8. The
            // tab title is the failure message.
            assertEquals(TABS[tab], tab == 0 ? "8" : text(main.findViewById(badges[tab - 1])), String.valueOf(count));
            // Each row in a status tab must show that tab's status; the all tab mixes statuses, so
            // it is skipped.
            for (int i = 0; tab > 0 && i < count; i++) {
                assertEquals(TABS[tab], text(row(i).findViewById(R.id.tv_statues)));
            }
        }
    }

    @Test
    public void theAllTabPagesAndAPullShowsWhatChangedOnTheServer() {
        for (int id = 20; id < 25; id++) { // five more, older than the seeded ones
            // Each copy of order 7 gets a new id and a date from April 1 to 5; for example id 20
            // gives "2025-04-0" + 1, that is 2025-04-01.
            JsonObject more = backend.find("orders", "id", "7").deepCopy();
            more.addProperty("id", String.valueOf(id));
            more.addProperty("create_time", "2025-04-0" + (id - 19) + " 10:00:00");
            backend.list("orders").add(more);
        }
        open(new Intent());
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // 8 seeded orders plus 5 copies make 13: the first page shows 10, one load-more adds 3,
        // and another adds none and marks no more data.
        assertEquals(10, list.getAdapter().getItemCount());
        refresh.autoLoadMore();
        TestBackend.settle();
        assertEquals(13, list.getAdapter().getItemCount());
        refresh.autoLoadMore();
        TestBackend.settle();
        assertEquals(13, list.getAdapter().getItemCount());
        assertTrue(refresh.isNoMoreData());

        backend.find("orders", "id", "1").addProperty("order_status", 4); // the platform approves it
        refresh.autoRefresh();
        TestBackend.settle();
        // A refresh goes back to a first page of 10, and row 4, order 1, now shows its new status.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("待发货", text(row(4).findViewById(R.id.tv_statues)));
        // After the refresh, loading more is allowed again, so autoLoadMore returns true.
        assertTrue(refresh.autoLoadMore());
    }

    @Test
    public void actingOnARowChangesTheOrderOnTheServer() {
        TestBackend.Events events = new TestBackend.Events();
        try {
            // The currentPositon extra opens the screen on tab 1.
            open(new Intent().putExtra("currentPositon", 1));
            // 审核中 (order 1): cancel with the second reason; it leaves the tab, which is then empty
            row(0).findViewById(R.id.tv_cancle).performClick();
            Dialog cancel = ShadowDialog.getLatestDialog();
            RecyclerView reasons = cancel.findViewById(R.id.rcl_view);
            // Measured with zero, that is unspecified, specs and then laid out so the reason rows
            // get holders. Position 1 is the second reason.
            reasons.measure(0, 0);
            reasons.layout(0, 0, 1080, 1000);
            reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
            cancel.findViewById(R.id.tv_cancle_sure).performClick();
            TestBackend.settle();
            assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
            assertEquals(2, backend.find("orders", "id", "1").get("order_status").getAsInt());
            assertEquals("接错商品，重新接单", backend.find("orders", "id", "1").get("cancel_cause").getAsString());
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_ev).getVisibility());

            // on 全部接单 (row 4) it is 已取消 now: delete it, asked first
            pager().setCurrentItem(0);
            TestBackend.settle();
            assertEquals("已取消", text(row(4).findViewById(R.id.tv_statues)));
            row(4).findViewById(R.id.tv_delete).performClick();
            confirm("确定删除订单？");
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            // 8 orders less the deleted one leaves 7 in the all tab.
            assertEquals(7, list.getAdapter().getItemCount());
            assertNull(backend.find("orders", "id", "1"));

            // 已拒绝 (order 3, row 2): order again opens its goods
            row(2).findViewById(R.id.tv_xiadan).performClick();
            Intent goods = shadowOf(activity).getNextStartedActivity();
            assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
            assertEquals("9", goods.getStringExtra("id"));

            // 已发货 (order 5, row 3): go promote; the list moves to 带货中, which now has it
            row(3).findViewById(R.id.tv_daihuo).performClick();
            confirm("带货申请完成\n稍后会在详情页中看到带货链接");
            assertEquals("带货申请已提交", ShadowToast.getTextOfLatestToast());
            // Going to promote posts exactly one event code, 4.
            assertEquals(List.of(4), events.codes);
            assertEquals(5, pager().getCurrentItem());
            // The screen switched itself to tab 5, where order 5 joins the seeded rows, making 3.
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals(6, backend.find("orders", "id", "5").get("order_status").getAsInt());

            // 带货中: stop promoting (asked first); the tab reloads without it
            assertEquals("接单编号：DH20250604000008", text(row(0).findViewById(R.id.tv_number)));
            row(0).findViewById(R.id.tv_stop_daihuo).performClick();
            confirm("确定停止带货？");
            assertEquals("已停止带货", ShadowToast.getTextOfLatestToast());
            assertEquals(7, backend.find("orders", "id", "8").get("order_status").getAsInt());
            // Stopping order 8 takes it out of the tab, leaving 2 rows.
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            events.stop();
        }
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        TestBackend.settle();
        list = activity.findViewById(R.id.rcl_view);
    }

    private void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.findViewById(R.id.tv_content)));
        // Settling after the confirm lets the request finish before the caller checks the toast or
        // the backend.
        dialog.findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.view_pager);
    }

    private View row(int position) {
        // A tall fixed layout so the positions asked for have bound holders; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
