/*
 * Tests buying a course set, a collection or a teacher's lesson, from the details page through the
 * 确认订单 screen to payment. buyFromDetails opens set 2's video page, picks a buy button, checks its
 * panel and taps 立即购买. That stores an order in course_orders and starts activity_order_define. The
 * intent is passed through a Parcel, as delivery would, before the order screen is built from it.
 * The details controller is shared state: openDetails and tearDown destroy the previous page so
 * its trial timer stops. Payment success is shown only after Courses.markPaid changes the server's
 * order.
 */
package com.evnorix.daihuobao.ui.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.course.Activity.CourseVideoDetailsActivity;
import com.evnorix.daihuobao.ui.activity.course.Activity.TeacherDetailsActivity;
import com.evnorix.daihuobao.ui.activity.user.LoginActivity;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a course or a teacher's lesson: the order is made, shown on 确认订单 and paid. */
@RunWith(RobolectricTestRunner.class)
public class activity_order_defineTest {

    private Backend backend;
    private ActivityController<CourseVideoDetailsActivity> details;

    @Before
    public void setUp() {
        // User "5" is logged in for every test; the last test logs out on purpose.
        backend = TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 1);
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "5");
    }

    @After
    public void tearDown() {
        if (details != null) {
            details.pause().stop().destroy(); // ends the player's trial timer
            // Cleared so a second tearDown, e.g. from openDetails, does nothing.
            details = null;
        }
    }

    @Test
    public void buyingACollectionOpensItsOrderWhichIsPaidOnlyWhenTheServerSaysSo() {
        // The order row already exists once buyFromDetails returns, so it is checked before the
        // screen is set up.
        ActivityController<activity_order_define> order = Robolectric.buildActivity(activity_order_define.class,
                buyFromDetails(R.id.buy_but_2, "购买合集", "￥69.00"));
        JsonObject stored = lastOrder();
        assertEquals("5", stored.get("uid").getAsString());
        // A collection order is buy_type 4 for goods 21.
        assertEquals(4, stored.get("buy_type").getAsInt());
        assertEquals("21", stored.get("goods_id").getAsString());
        Activity screen = order.setup().get();
        String sn = stored.get("order_sn").getAsString();
        assertEquals(sn, text(screen, R.id.order_sn_1));
        assertEquals("开场留人", text(screen, R.id.order_title));
        assertEquals("￥69.00", text(screen, R.id.total_amount));

        // buy_ing opens the payment box; ll_back closes it and returns to the start box instead of
        // leaving.
        screen.findViewById(R.id.buy_ing).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chock_paying_box_1).getVisibility());
        screen.findViewById(R.id.ll_back).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.chock_paying_box_1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.start_buy_box).getVisibility());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.buy_ing).performClick();
        // Choosing Alipay records pay_code "alipay". The 是否支付成功 question then follows from another
        // thread, hence awaitDialogAfter.
        screen.findViewById(R.id.alipay_play).performClick();
        TestBackend.settle();
        assertEquals("alipay", lastOrder().get("pay_code").getAsString());
        Dialog asked = awaitDialogAfter(null);
        assertEquals("是否支付成功？", ((TextView) asked.findViewById(R.id.tv_content)).getText().toString());
        // Saying yes while the order is still unpaid only gives the "请确定是否支付" toast.
        asked.findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();
        assertEquals("请确定是否支付", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.weixin_play).performClick(); // WeChat isn't installed: the user comes back
        TestBackend.settle();
        assertEquals("weixin", lastOrder().get("pay_code").getAsString());
        // Pausing and resuming is the return from WeChat, which asks the question again.
        // awaitDialogAfter(asked) waits for a new dialog, not the first one.
        order.pause().resume();
        Dialog askedAgain = awaitDialogAfter(asked);
        // markPaid returns true for this order number, so the next yes shows the success box and
        // title.
        assertTrue(Courses.markPaid(backend, sn));
        askedAgain.findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chock_paying_box_2).getVisibility());
        assertEquals("支付成功", text(screen, R.id.paying_start_msg));
        assertEquals("支付成功", text(screen, R.id.tv_head_title));
        // After success, back finishes the screen.
        screen.findViewById(R.id.ll_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWholeSetAndATeacherAreBoughtTooButNotWithoutLoggingIn() {
        // The shipping price is set before the teacher's page loads so it appears on the lesson
        // order.
        backend.find("course_teachers", "id", "3").addProperty("shipping_price", "12.50");
        Activity set = Robolectric.buildActivity(activity_order_define.class,
                buyFromDetails(R.id.buy_but_1, "购买全套", "￥199.00")).setup().get();
        // The whole set is buy_type 3, and its goods_id is the album id 2.
        assertEquals(3, lastOrder().get("buy_type").getAsInt());
        assertEquals("2", lastOrder().get("goods_id").getAsString());
        assertEquals("直播带货话术精讲", text(set, R.id.order_title));

        // The extra key "thearch_id" is the one the teacher page reads.
        Activity teacher = Robolectric.buildActivity(TeacherDetailsActivity.class,
                new Intent().putExtra("thearch_id", 3)).setup().get();
        TestBackend.settle();
        teacher.findViewById(R.id.buy_ing).performClick();
        TestBackend.settle();
        Activity lesson = Robolectric.buildActivity(activity_order_define.class,
                delivered(shadowOf(teacher).getNextStartedActivity())).setup().get();
        assertEquals(5, lastOrder().get("buy_type").getAsInt());
        assertEquals("名师一对一：赵一鸣", text(lesson, R.id.order_title));
        assertEquals("￥799.00", text(lesson, R.id.total_amount));
        // The lesson totals ￥799.00, with the ￥12.50 shipping shown in its own field.
        assertEquals("￥12.50", text(lesson, R.id.order_shipping_price));

        SpUtils.putData(RuntimeEnvironment.getApplication(), "IS_LOGIN", 0);
        int orders = backend.list("course_orders").size();
        Activity page = openDetails();
        page.findViewById(R.id.buy_but_1).performClick();
        page.findViewById(R.id.start_buy).performClick();
        TestBackend.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Logged out, buying opens LoginActivity and the order count is unchanged.
        assertEquals(orders, backend.list("course_orders").size());
    }

    /** Set 2's video page, alone: the one before is closed (its trial timer too). */
    private Activity openDetails() {
        // Closes any earlier page so only one trial timer runs.
        tearDown();
        details = Robolectric.buildActivity(CourseVideoDetailsActivity.class,
                new Intent().putExtra("Album_id", 2).putExtra("buy_type", 4)).setup();
        TestBackend.settle();
        return details.get();
    }

    /** On set 2's video page: a buy button, its confirm panel, 立即购买; gives the order screen's intent. */
    private Intent buyFromDetails(int button, String what, String price) {
        Activity page = openDetails();
        page.findViewById(button).performClick();
        assertEquals(what, text(page, R.id.purchase_status));
        assertEquals(price, text(page, R.id.OrderTotalAmountView));
        page.findViewById(R.id.start_buy).performClick();
        TestBackend.settle();
        return delivered(shadowOf(page).getNextStartedActivity());
    }

    /** The intent as Android hands it to the new screen: written to a Parcel and read back. */
    private static Intent delivered(Intent sent) {
        // Fails early if the buy step started some screen other than the order screen.
        assertEquals(activity_order_define.class.getName(), sent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            // Rewinds the parcel so reading starts at what was just written.
            parcel.setDataPosition(0);
            Intent received = Intent.CREATOR.createFromParcel(parcel);
            // Lets app Parcelable beans in the extras be read with the app's class loader.
            received.setExtrasClassLoader(activity_order_define.class.getClassLoader());
            return received;
        } finally {
            // recycle runs in finally so the parcel is returned even when reading fails.
            parcel.recycle();
        }
    }

    /**
     * The newest order is the last element; an empty table makes get(-1) throw.
     */
    private JsonObject lastOrder() {
        JsonArray orders = backend.list("course_orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** Alipay answers on its own thread, so the question comes when the main thread has its answer. */
    private static Dialog awaitDialogAfter(Dialog earlier) {
        // Idles until the latest dialog is a ConfirmDialog other than earlier, compared by
        // reference. With null, any ConfirmDialog qualifies.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog() != earlier);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
