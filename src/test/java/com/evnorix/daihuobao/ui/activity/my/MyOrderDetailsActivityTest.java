/*
 * Robolectric tests of the order details screen and of the logistics screen opened from it, logged
 * in as user 1 against a freshly seeded backend. open builds the details screen with an id extra
 * and settles its requests into activity. The helpers click, text, grid, next, confirm and the
 * visibility checks all read that field, so a test switches them to a logistics screen just by
 * assigning it. The tests cover which panels each status shows, the copy and open actions, server
 * changes with their event codes, and the customer service call.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.goods.GoodsDetailsActivity;
import com.evnorix.daihuobao.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
/** The order's details and, opened from them, its logistics. */
public class MyOrderDetailsActivityTest {

    /**
     * The reset backend, read to compare screen text with stored rows and to check changes.
     */
    private Backend backend;
    private Application app;
    /**
     * The screen under test, replaced by each open and by logistics screens the tests build.
     */
    private Activity activity;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        app = RuntimeEnvironment.getApplication();
        SpUtils.putData(app, "userId", "1");
    }

    @Test
    public void showsThePanelsOfTheOrdersStatus() {
        // Order 6 is in the 带货中 status and has a promotion link and tracking, so the link,
        // tracking and promotion panels show together.
        open("6"); // 带货中, with a link and tracking
        assertEquals("带货中", text(R.id.tv_details_statues));
        assertVisible(R.id.ll_daihuolianjie, R.id.ll_daihuozhong, R.id.ll_top_daifahuo, R.id.ll_top_daihuozhong,
                R.id.ll_daihuolianjie_content, R.id.ll_daihuolianjie_btn);
        assertGone(R.id.ll_shenhezhong, R.id.ll_delete, R.id.ll_yifahuo, R.id.ll_top_yiquxiao, R.id.ll_daihuolianjie_dengdai);
        assertEquals("【杭州市】已签收，签收人：本人，感谢使用圆通速递", text(R.id.tv_wuliu_address));
        assertEquals("浙江省杭州市西湖区文三路100号", text(R.id.tv_address_address));
        // The goods price is shown as a range.
        assertEquals("¥45.00~ 88.00", text(R.id.tv_goods_price));
        assertEquals("https://v.douyin.com/dhb6Jiemian/", text(R.id.tv_daihuolianjie_content));
        assertEquals("2025-05-18 至 今", text(R.id.tv_daihuo_time));
        assertEquals("接单编号：DH20250510000006\n申请时间：2025-05-10 11:00:00", text(R.id.tv_content_jiedanxinxi));
        // The grid on this screen holds six items.
        assertEquals(6, grid().getAdapter().getItemCount());

        open("3"); // 已拒绝
        assertVisible(R.id.ll_yijujue_layout, R.id.ll_delete, R.id.ll_xiadan);
        assertGone(R.id.ll_daihuolianjie, R.id.ll_top_daihuozhong, R.id.ll_top_daifahuo);
        // The rejection text must equal the stored check_cause, whatever the seed holds.
        assertEquals(backend.find("orders", "id", "3").get("check_cause").getAsString(), text(R.id.tv_yijujue_content));

        open("2"); // 已取消
        assertVisible(R.id.ll_top_yiquxiao, R.id.ll_delete);
        assertEquals("取消理由：接错商品，重新接单", text(R.id.tv_cancle_cuase));

        open("5"); // 已发货
        assertVisible(R.id.ll_yifahuo, R.id.ll_top_daifahuo, R.id.ll_top_daihuozhong);
        assertGone(R.id.ll_daihuolianjie, R.id.ll_daihuozhong);
    }

    @Test
    public void copiesTheLinkAndOpensTheGoodsTheLogisticsAndTheRecommendations() {
        open("6");
        click(R.id.tv_copy_link);
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://v.douyin.com/dhb6Jiemian/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.good_liem);
        // The goods block opens the goods with id 4.
        assertEquals("4", next(GoodsDetailsActivity.class).getStringExtra("id"));
        click(R.id.ll_top_daihuozhong);
        // The tracking panel opens the logistics screen with the carrier number as an extra.
        assertEquals("YT9876543210123", next(MyLogisticsActivity.class).getStringExtra("logistics_no"));

        // The first grid row opens a goods item, and its id in the backend must name what the row
        // shows.
        View goods = row(grid(), 0);
        goods.performClick();
        String id = next(GoodsDetailsActivity.class).getStringExtra("id");
        assertEquals(backend.find("goods", "id", id).get("name").getAsString(),
                ((TextView) goods.findViewById(R.id.tv_name)).getText().toString());

        // Order 8 has no link yet, so the waiting panel replaces the button, and copying only
        // toasts.
        open("8"); // 带货中, its link not made yet
        assertVisible(R.id.ll_daihuolianjie_dengdai);
        assertGone(R.id.ll_daihuolianjie_btn);
        click(R.id.tv_copy_link);
        assertEquals("带货链接是空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelGoPromoteStopAndDeleteChangeTheOrderOnTheServer() {
        TestBackend.Events events = new TestBackend.Events();
        try {
            open("1");
            click(R.id.tv_cancle);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle_sure).performClick(); // first reason preselected
            TestBackend.settle();
            assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
            // Confirming without picking a reason saves the first reason's text.
            assertEquals("我不想带货了", backend.find("orders", "id", "1").get("cancel_cause").getAsString());
            assertTrue(activity.isFinishing());

            open("5");
            click(R.id.tv_daihuo);
            confirm("带货申请完成\n稍后会在详情页中看到带货链接");
            assertEquals("带货申请已提交", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            // After go promote, the screen finishes and starts itself again with the same id. The
            // test builds the new instance from that intent.
            Intent again = next(MyOrderDetailsActivity.class);
            assertEquals("5", again.getStringExtra("id"));
            activity = Robolectric.buildActivity(MyOrderDetailsActivity.class, again).setup().get();
            TestBackend.settle();
            assertEquals("带货中", text(R.id.tv_details_statues));
            assertVisible(R.id.ll_daihuolianjie_dengdai, R.id.ll_daihuozhong);
            // The promotion period starts today; LocalDate's text form is yyyy-MM-dd, as in
            // 2025-05-18.
            assertEquals(LocalDate.now() + " 至 今", text(R.id.tv_daihuo_time));

            click(R.id.tv_stop_daihuo);
            confirm("确定停止带货？");
            assertEquals("已停止带货", ShadowToast.getTextOfLatestToast());
            assertEquals(7, backend.find("orders", "id", "5").get("order_status").getAsInt());

            open("3");
            click(R.id.tv_xiadan);
            assertEquals("9", next(GoodsDetailsActivity.class).getStringExtra("id"));
            click(R.id.tv_delete);
            confirm("确定删除订单？");
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            assertNull(backend.find("orders", "id", "3"));
            // Over the steps of this test, exactly four event codes are collected, each 4.
            assertEquals(List.of(4, 4, 4, 4), events.codes);
        } finally {
            events.stop();
        }
    }

    @Test
    public void logisticsShowTheCarrierNumberAndStepsAndCopyTheNumber() {
        open("5");
        click(R.id.tv_logistics);
        // From here activity is the logistics screen, so the shared helpers read its views.
        activity = Robolectric.buildActivity(MyLogisticsActivity.class, next(MyLogisticsActivity.class)).setup().get();
        TestBackend.settle();
        assertEquals("物流公司：中通快递", text(R.id.tv_wuliu_gongsi));
        assertEquals("物流单号：75312345678901", text(R.id.tv_wuliu_danhao));
        // Order 5's tracking lists four steps, and row 0 holds the arrival step.
        assertEquals(4, grid().getAdapter().getItemCount());
        assertEquals("【杭州市】快件已到达 杭州西湖文三路营业部，快递员正在派件",
                ((TextView) row(grid(), 0).findViewById(R.id.tv_content)).getText().toString());
        click(R.id.tv_copy);
        assertEquals("单号已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("75312345678901", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An empty number and code give no steps, and copy only reports the empty number.
        activity = Robolectric.buildActivity(MyLogisticsActivity.class, new Intent().putExtra("logistics_no", "")
                .putExtra("logistics_code", "").putExtra("logistics", "中通快递")).setup().get();
        TestBackend.settle();
        assertEquals(0, grid().getAdapter().getItemCount());
        click(R.id.tv_copy);
        assertEquals("物流单号是空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceIsCalledOnTheSavedNumberOrTheServersOne() {
        // CALL_PHONE is granted so the dial dialog appears without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        open("7");
        click(R.id.rl_kefu);
        TestBackend.settle();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("400-888-6688", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        // With nothing yet stored under kefu, the number shown comes from the server and is then
        // stored under that key.
        assertEquals("400-888-6688", SpUtils.getString(app, "kefu", ""));
        call.findViewById(R.id.tv_sure).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // Confirming starts ACTION_DIAL with a tel: URI of the shown number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-888-6688", dial.getDataString());

        // Once a number is stored under kefu, that number is shown and dialled.
        SpUtils.putData(app, "kefu", "400-000-1234");
        click(R.id.rl_kefu);
        TestBackend.settle();
        call = ShadowDialog.getLatestDialog();
        assertEquals("400-000-1234", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        call.findViewById(R.id.tv_sure).performClick();
        assertEquals("tel:400-000-1234", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private void open(String id) {
        activity = Robolectric.buildActivity(MyOrderDetailsActivity.class, new Intent().putExtra("id", id)).setup().get();
        TestBackend.settle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();
    }

    /**
     * Fails unless the next started activity is the given screen, then returns its intent for
     * reading extras or building it.
     */
    private Intent next(Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.rcl_view);
    }

    /**
     * Lays the list out at 1080 by 4000, so holders exist for the rows read; without a layout pass
     * the lookup returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertVisible(int... ids) {
        assertShown(View.VISIBLE, ids);
    }

    private void assertGone(int... ids) {
        assertShown(View.GONE, ids);
    }

    /**
     * Each failure message is the resource entry name, so it says which panel had the wrong
     * visibility.
     */
    private void assertShown(int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(activity.getResources().getResourceEntryName(id), visibility, activity.findViewById(id).getVisibility());
        }
    }
}
