/*
 * Tests withdrawals started from the income screen. setUp opens MyIncomeActivity for user "1",
 * settles, taps withdraw and builds TixianActivity from the intent the income screen actually
 * started. The income activity is kept alive so later assertions can see its balance and list
 * refresh. Amounts are checked in a fixed order before any account screen opens. Alipay then goes
 * through TixianAccountActivity with a server-side balance recheck. WeChat continues only after an
 * EventBus event with code 8 carries the sign-in answer.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.WXAuthorizationBean;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.evnorix.daihuobao.utils.SpUtils;
import com.google.gson.Gson;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawal from my income: the amount's checks, then Alipay or WeChat on TixianAccountActivity, and the result on my income. */
@RunWith(RobolectricTestRunner.class)
public class TixianActivityTest {

    private Backend backend;
    private Activity income;
    private Activity tixian;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        SpUtils.putData(RuntimeEnvironment.getApplication(), "userId", "1");
        // Kept in a field because the withdrawal tests later read its refreshed balance and flow
        // list.
        income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        TestBackend.settle();
        income.findViewById(R.id.tv_tixian).performClick();
        // Building from getNextStartedActivity gives TixianActivity the same extras, such as the
        // 128.50 balance, that the income screen sent.
        tixian = Robolectric.buildActivity(TixianActivity.class, shadowOf(income).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theAmountIsCheckedInOrderAndAllFillsTheBalance() {
        View sure = tixian.findViewById(R.id.tv_sure);
        assertEquals("当前可提现金额128.50元", ((TextView) tixian.findViewById(R.id.tv_current_amount)).getText().toString());
        // An empty field disables the button.
        assertFalse(sure.isEnabled());
        sure.performClick(); // the button is disabled while empty; the check behind it
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // Each pair is an amount and its expected toast. 0 is not above 0, 9.99 is below the 10
        // minimum, and 128.51 exceeds the 128.50 balance by 0.01.
        String[][] amounts = {{"0", "提现额必须大于0元"}, {"9.99", "最低提现额为10元"}, {"128.51", "余额不足"}};
        for (String[] amount : amounts) {
            amount(amount[0]);
            // Any non-empty text enables the button, so the checks behind it are what reject these
            // amounts.
            assertTrue(sure.isEnabled());
            sure.performClick();
            assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
        }
        // No rejected amount started an account screen.
        assertNull(shadowOf(tixian).getNextStartedActivity());
        // "All" copies the balance into the field exactly as "128.50".
        tixian.findViewById(R.id.tv_tixian_all).performClick();
        assertEquals("128.50", ((EditText) tixian.findViewById(R.id.et_money)).getText().toString());
    }

    @Test
    public void alipayChecksTheAccountAndNameThenTheWithdrawalLowersTheBalanceAndShowsOnMyIncome() {
        SpUtils.putData(tixian, "alipay_account", "13800138000"); // as the mine tab keeps them from public/getUserInfo
        SpUtils.putData(tixian, "alipay_realname", "张小带");
        amount("20");
        // rb_2 selects Alipay, which the account screen's title below confirms.
        tixian.findViewById(R.id.rb_2).performClick();
        tixian.findViewById(R.id.tv_sure).performClick();
        Activity account = Robolectric.buildActivity(TixianAccountActivity.class, shadowOf(tixian).getNextStartedActivity()).setup().get();
        assertEquals("提现到支付宝", ((TextView) account.findViewById(R.id.tv_head_title)).getText().toString());
        EditText number = account.findViewById(R.id.et_number);
        EditText name = account.findViewById(R.id.et_name);
        // The account fields are prefilled from the two preference values stored above.
        assertEquals("13800138000 张小带", number.getText() + " " + name.getText());
        number.setText("");
        account.findViewById(R.id.tv_sure).performClick();
        // An empty account is refused with a toast reading the field's own hint text.
        assertEquals("支付宝账号/手机号码", ShadowToast.getTextOfLatestToast());
        number.setText("xiaodai@example.com");
        name.setText("");
        account.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张小带");
        // find returns the live row, so addProperty changes what the server sees on the next
        // request.
        JsonObject user = backend.find("users", "id", "1");
        user.addProperty("user_withdraw", "19.99"); // spent meanwhile: the server checks again
        account.findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The server's refusal leaves the account screen open so the user can retry.
        assertFalse(account.isFinishing());
        // Restoring 128.50 and withdrawing 20 leaves 108.50, asserted below.
        user.addProperty("user_withdraw", "128.50");
        account.findViewById(R.id.tv_sure).performClick();
        TestBackend.settle();

        assertEquals("提现申请已提交，请等待到账", ShadowToast.getTextOfLatestToast());
        assertTrue(account.isFinishing());
        // Both the account screen and the amount screen finish. The backend also stores the newly
        // typed Alipay account in place of the prefilled one.
        assertTrue(tixian.isFinishing());
        assertEquals("108.50 xiaodai@example.com", user.get("user_withdraw").getAsString() + " " + user.get("alipay_account").getAsString());
        // The income screen shows the new balance without being rebuilt.
        assertEquals("108.50", ((TextView) income.findViewById(R.id.tv_my_tixian_money)).getText().toString());
        RecyclerView list = income.findViewById(R.id.rcl_view);
        // A fixed 1080×4000 layout binds the rows. Position 0 is this withdrawal, shown as -20.00
        // with its status label visible.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View top = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("提现到支付宝 -20.00", ((TextView) top.findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) top.findViewById(R.id.tv_money)).getText());
        assertEquals(View.VISIBLE, top.findViewById(R.id.tv_money_statues).getVisibility());
    }

    @Test
    public void weChatWithdrawsAfterTheSignInAnswerWithItsOpenid() {
        amount("15");
        // Without choosing rb_2 the WeChat route is taken, and with no WeChat client it stops at
        // the toast.
        tixian.findViewById(R.id.tv_sure).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        TestBackend.Events events = new TestBackend.Events();
        try {
            // Event code 8 carries the WXAuthorizationBean as the sign-in answer. In response, the
            // screen starts the account screen with amount "15", type 0 and the openid.
            EventBusUtil.sendEvent(new Event<>(8, new Gson().fromJson("{\"openid\":\"o_wx_xiaodai\",\"unionid\":\"u_wx\","
                    + "\"nickname\":\"微信小带\"}", WXAuthorizationBean.class)));
            Intent intent = shadowOf(tixian).getNextStartedActivity();
            assertEquals("15 0 o_wx_xiaodai", intent.getStringExtra("amount") + " " + intent.getIntExtra("type", -1)
                    + " " + intent.getStringExtra("openid"));
            Activity account = Robolectric.buildActivity(TixianAccountActivity.class, intent).setup().get();
            assertEquals("提现到微信", ((TextView) account.findViewById(R.id.tv_head_title)).getText().toString());
            // For WeChat the number row is hidden and the name field shows the nickname.
            assertEquals(View.GONE, account.findViewById(R.id.ll_number).getVisibility());
            assertEquals("微信小带", ((TextView) account.findViewById(R.id.et_name)).getText().toString());
            account.findViewById(R.id.tv_sure).performClick();
            TestBackend.settle();
            // Codes 8 then 1 were sent, in that order.
            assertEquals(List.of(8, 1), events.codes);
        } finally {
            events.stop();
        }
        // The last flows row is the new one: type 2, amount -15.00, tagged with the openid. 128.50
        // − 15 = 113.50 is the stored and shown balance.
        JsonObject flow = backend.list("flows").get(backend.list("flows").size() - 1).getAsJsonObject();
        assertEquals("2 -15.00 o_wx_xiaodai", flow.get("type").getAsInt() + " " + flow.get("amount").getAsString() + " "
                + flow.get("openid").getAsString());
        assertEquals("113.50", backend.find("users", "id", "1").get("user_withdraw").getAsString());
        assertEquals("113.50", ((TextView) income.findViewById(R.id.tv_my_tixian_money)).getText().toString());
    }

    /**
     * Sets the amount field on the withdrawal screen; the button's enabled state above follows
     * this text.
     */
    private void amount(String amount) {
        ((EditText) tixian.findViewById(R.id.et_money)).setText(amount);
    }
}
