package com.evnorix.daihuobao.ui.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.my.MyIncomeActivity;
import com.evnorix.daihuobao.ui.activity.my.MyOrderDetailsActivity;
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

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * User 1's notices: paging, the unread dot, opening each notice by push type, and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private Backend backend;
    private Activity activity;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    /**
     * Each test starts with user 1's first page already loaded.
     */
    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
        activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TestBackend.settle();
        list = activity.findViewById(R.id.rcl_view);
        refresh = activity.findViewById(R.id.refreshLayout);
    }

    @Test
    public void listsTheUsersNoticesPagedWithADotOnTheUnreadAndPullRefreshes() {
        // A page holds ten notices, and the two left come with the first load-more.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("平台公告", text(row(0), R.id.tv_title));
        assertEquals("618大促期间佣金比例上调，快来接单吧！", text(row(0), R.id.tv_content));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_circle).getVisibility());
        assertEquals("接单申请未通过", text(row(5), R.id.tv_title));
        assertEquals(View.GONE, row(5).findViewById(R.id.iv_circle).getVisibility());

        refresh.autoLoadMore();
        TestBackend.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        refresh.autoLoadMore();
        TestBackend.settle();
        // The third load-more finds nothing, so the count stays at twelve and no more data is
        // flagged.
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(refresh.isNoMoreData());

        // A copy of notice 12 with a later create_time must come first after the refresh.
        JsonObject pushed = backend.find("notices", "id", "12").deepCopy();
        pushed.addProperty("id", "20");
        pushed.addProperty("title", "新消息");
        pushed.addProperty("create_time", "2025-06-09 08:00:00");
        backend.list("notices").add(pushed);
        refresh.autoRefresh();
        TestBackend.settle();
        // A refresh goes back to a single page of ten and allows loading more again.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("新消息", text(row(0), R.id.tv_title));
        assertTrue(refresh.autoLoadMore());
    }

    @Test
    public void aNoticeOpensWhereItsTypeSaysAndCountsAsRead() {
        // push_type 0: the notice's own details, which the server marks read
        Intent details = open(0, MessageDetailsActivity.class);
        assertEquals("8", details.getStringExtra("id"));
        // The row's dot goes away as soon as the notice is opened, before any refresh.
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_circle).getVisibility());
        Activity detail = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
        TestBackend.settle();
        assertEquals("平台公告", text(detail.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("618大促期间佣金比例上调，快来接单吧！", text(detail.getWindow().getDecorView(), R.id.tv_content));
        assertEquals("2025-06-08 12:00:00", text(detail.getWindow().getDecorView(), R.id.tv_time));
        // The server stores the read state as status 1.
        assertEquals(1, backend.find("notices", "id", "8").get("status").getAsInt());

        // push_type 3 (到货): the order's details, which mark the notice read
        Intent order = open(3, MyOrderDetailsActivity.class);
        assertEquals("5", order.getStringExtra("id"));
        Activity orderDetail = Robolectric.buildActivity(MyOrderDetailsActivity.class, order).setup().get();
        TestBackend.settle();
        assertEquals("已发货", text(orderDetail.getWindow().getDecorView(), R.id.tv_details_statues));
        assertEquals(1, backend.find("notices", "id", "5").get("status").getAsInt());

        // push_type 7: the income, which marks it read too
        Intent income = open(1, MyIncomeActivity.class);
        Robolectric.buildActivity(MyIncomeActivity.class, income).setup();
        TestBackend.settle();
        assertEquals(1, backend.find("notices", "id", "7").get("status").getAsInt());

        refresh.autoRefresh();
        TestBackend.settle();
        for (int i = 0; i < 5; i++) { // 8, 7 and 5 read now; 6 and 4 not opened
            assertEquals(i == 2 || i == 4 ? View.VISIBLE : View.GONE, row(i).findViewById(R.id.iv_circle).getVisibility());
        }
    }

    @Test
    public void swipeDeletesOneAndTheTitleIconDeletesAllAfterAsking() {
        // The first child of the swipe menu deletes; the row goes from the list and from the
        // server.
        View menu = ((ViewGroup) row(0).findViewById(R.id.swipe_right)).getChildAt(0);
        menu.performClick();
        TestBackend.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("收益到账", text(row(0), R.id.tv_title));
        assertNull(backend.find("notices", "id", "8"));
        refresh.autoRefresh();
        TestBackend.settle();
        // Eleven notices are left, so the refreshed first page is full again at ten, and the
        // deleted notice stays gone.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("收益到账", text(row(0), R.id.tv_title));

        // Deleting all removes only user 1's notices; user 2's stay.
        activity.findViewById(R.id.iv_title_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确认删除全部消息？", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_ev).getVisibility());
        assertNull(backend.find("notices", "uid", "1"));
        assertNotNull(backend.find("notices", "uid", "2"));

        // With the list empty, the title icon shows a toast instead of asking again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.iv_title_right).performClick();
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        refresh.autoRefresh();
        TestBackend.settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Taps the row and returns the screen it started, checking which one. */
    private Intent open(int position, Class<?> screen) {
        ((ViewGroup) row(position).findViewById(R.id.swipe_content)).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Lays the list out at 1080x4000 first, because findViewHolderForAdapterPosition finds only
     * rows that have been laid out.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        // Texts are compared trimmed, so surrounding whitespace in the bound text does not count.
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }
}
