/*
 * Tests taking a goods item for live selling: from the goods details the form
 * (ReceiveOrderActivity) shows the goods, the commission rate, the user's address and
 * certification, requires a WeChat id and an address, and on submit creates an order under review
 * and opens ReceiveOrderConfirmActivity. The confirmation then leads to the order details or back
 * to the main screen's second tab. setUp gives every test a fresh backend, resets
 * Consts.MAINTABINTEX to 1 and marks the app as signed in; each test picks its user by userId. The
 * open helper builds a screen and settles the backend before returning it.
 */
package com.evnorix.daihuobao.ui.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.ui.activity.my.MyOrderActivity;
import com.evnorix.daihuobao.ui.activity.my.MyOrderDetailsActivity;
import com.evnorix.daihuobao.ui.activity.user.CustomerServiceActivity;
import com.evnorix.daihuobao.ui.fragment.Fragment2;
import com.evnorix.daihuobao.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.evnorix.daihuobao.Screens.rows;
import static com.evnorix.daihuobao.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReceiveOrderActivityTest {

    /**
     * The fresh backend of the running test, read to check the orders that were stored.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        // MAINTABINTEX is a static field and keeps its value between tests, so it is reset before
        // each one.
        Consts.MAINTABINTEX = 1;
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 1);
    }

    @Test
    public void takingAGoodsCreatesAnOrderUnderReviewThatTheConfirmationOpens() {
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
        // The main screen is built first, so the end of the test can see which fragment it shows
        // after the confirmation.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity details = open(GoodsDetailsActivity.class, new Intent().putExtra("id", "6"));
        assertEquals("冻干咖啡粉 速溶黑咖啡", text(details, R.id.tv_goods_name));
        // A price range is shown as the lowest and highest price, 39.90 and 69.90, both on the
        // details screen and on the form.
        assertEquals("¥39.90~ 69.90", text(details, R.id.tv_goods_price));
        details.findViewById(R.id.tv_daihuo).performClick();
        Intent form = started(details, ReceiveOrderActivity.class);
        Activity order = open(ReceiveOrderActivity.class, form);
        assertEquals("冻干咖啡粉 速溶黑咖啡", text(order, R.id.goods_title));
        assertEquals("¥39.90~ 69.90", text(order, R.id.goods_price));
        assertEquals("佣金比例：28%", text(order, R.id.goods_employ_rate));
        // The contact line joins the name and phone number with no separator.
        assertEquals("张三13800138000", text(order, R.id.contacts));
        assertEquals("文三路90号东部软件园1号楼", text(order, R.id.contacts_address));

        EditText wechat = order.findViewById(R.id.wechat);
        assertEquals("", wechat.getText().toString());
        // Submitting with an empty WeChat field only shows a toast; no confirmation screen is
        // started before the id is typed.
        order.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入你的微信号", ShadowToast.getTextOfLatestToast());
        wechat.setText("xiaodai_wx");
        order.findViewById(R.id.btn_sure).performClick();
        TestBackend.settle();
        Intent confirmation = started(order, ReceiveOrderConfirmActivity.class);
        String id = confirmation.getStringExtra("id");
        // The confirmation carries the new order's id, and the stored order holds the WeChat id
        // that was typed.
        assertEquals("xiaodai_wx", backend.find("orders", "id", id).get("wechat").getAsString());
        // Opening the form again with the same intent shows the WeChat id entered last time.
        assertEquals("xiaodai_wx", text(open(ReceiveOrderActivity.class, form), R.id.wechat));
        assertEquals("daihuobao_kf", text(open(CustomerServiceActivity.class, new Intent()), R.id.tv_wechat));
        RecyclerView orders = open(MyOrderActivity.class, new Intent()).findViewById(R.id.rcl_view);
        assertEquals("冻干咖啡粉 速溶黑咖啡", rows(orders, R.id.tv_goods_name).get(0));
        // The new order heads the user's order list with the status 审核中 (under review).
        assertEquals("审核中", rows(orders, R.id.tv_statues).get(0));

        Activity confirm = open(ReceiveOrderConfirmActivity.class, confirmation);
        // The first confirmation button opens the details of the order just created.
        confirm.findViewById(R.id.tv_submit1).performClick();
        assertEquals(id, started(confirm, MyOrderDetailsActivity.class).getStringExtra("id"));
        confirm = open(ReceiveOrderConfirmActivity.class, confirmation);
        // The second button closes the goods details screen and brings the main screen to
        // Fragment2.
        confirm.findViewById(R.id.tv_submit2).performClick();
        TestBackend.settle();
        assertTrue(details.isFinishing());
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof Fragment2 && f.isVisible()));
    }

    @Test
    public void theOrderScreenShowsTheCertificationAndRefusesWithoutAnAddress() {
        // User 4 has certification data but no address on the seeded backend.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "4");
        Activity details = open(GoodsDetailsActivity.class, new Intent().putExtra("id", "1"));
        details.findViewById(R.id.tv_daihuo).performClick();
        Activity order = open(ReceiveOrderActivity.class, started(details, ReceiveOrderActivity.class));
        // A goods item with a single price shows just that price, with no range.
        assertEquals("¥59.90", text(order, R.id.goods_price));
        assertEquals("daihuodaren", text(order, R.id.platform_id));
        assertEquals("王达", text(order, R.id.real_name));
        order.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        TestBackend.settle();
        // No order is stored for user 4, because the form refuses to submit without an address.
        assertNull(backend.find("orders", "uid", "4"));
    }

    /**
     * Builds the screen with the intent and settles the backend, so its content has loaded before
     * the caller reads it.
     */
    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestBackend.settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
