/*
 * Each test resets the backend and points the WeChat API property at its URL before any screen is
 * built. signIn() and weChatAnswers() drive a provider's answer, then checked() advances the main
 * looper and returns the next started intent: the bind screen's intent for an unbound account, or
 * null when the account logs in at once. bindAndLogIn() completes a bind with an SMS code, and
 * assertLoggedIn() checks preferences and the push alias against the backend's user row.
 */
package com.evnorix.daihuobao.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.application.MyApp;
import com.evnorix.daihuobao.douyin.DouYinEntryActivity;
import com.evnorix.daihuobao.ui.bean.WXAuthorizationBean;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in with Alipay, WeChat or Douyin: an unbound account is bound to a mobile on
 * BaindAccountActivity and logs in; the next sign-in with it logs in at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /**
     * Used to read SMS codes and to look up the user and account rows the flows create.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.fresh();
        // Set after fresh() so that the property carries this run's backend URL.
        System.setProperty("daihuobao.wechat.api", backend.url());
    }

    @Test
    public void alipayNeedsTheAgreementThenBindsANewAccountAndLogsInWithItNextTime() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the agreement unticked, the tap only shows a toast.
        login.findViewById(R.id.iv_alipay).performClick();
        assertEquals("请同意带货宝平台协议和隐私协议", ShadowToast.getTextOfLatestToast());
        Intent bind = signIn(login, R.id.iv_alipay);
        // The type extra tells the bind screen which provider it serves: 0 for Alipay here, 1 for
        // WeChat and 3 for Douyin below.
        assertEquals(0, bind.getIntExtra("type", -1));
        String uid = bind.getStringExtra("alipay_uid");
        // The uid comes from the backend's Alipay answer and is carried to the bind screen as an
        // extra.
        assertTrue(uid.startsWith("2088"));

        bindAndLogIn(bind, "13900139001");
        JsonObject user = backend.find("users", "user_tel", "13900139001");
        assertEquals(uid, user.get("alipay_uid").getAsString());
        assertLoggedIn(user);
        assertTrue(login.isFinishing());

        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A second sign-in with the bound account starts no bind screen and logs the same user in.
        assertNull(signIn(again, R.id.iv_alipay));
        assertLoggedIn(user);
        assertTrue(again.isFinishing());
    }

    @Test
    public void weChatIsAskedForWhenInstalledAndItsAnswerBindsThenLogsIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_login_xieyi)).setChecked(true);
        // The agreement is ticked, yet the tap only toasts that WeChat is not installed. The test
        // therefore delivers WeChat's answer directly instead.
        login.findViewById(R.id.iv_weixin).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // The answer carries an auth code. A different code on the second run still resolves to
        // the same bound account, as the later assertion shows.
        Intent bind = weChatAnswers(login, "wx_user.first");
        assertEquals(1, bind.getIntExtra("type", -1));
        // The bind intent carries the WeChat profile, and its openid and nickname end up on the
        // new user row.
        WXAuthorizationBean wx = (WXAuthorizationBean) bind.getSerializableExtra("wxAuthorizationBean");
        assertTrue(wx.getNickname().startsWith("微信用户"));
        bindAndLogIn(bind, "13900139002");
        JsonObject user = backend.find("users", "user_tel", "13900139002");
        assertEquals(wx.getOpenid(), user.get("wx_openid").getAsString());
        assertEquals(wx.getNickname(), user.get("nick_name").getAsString());
        assertLoggedIn(user);

        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(weChatAnswers(again, "wx_user.second"));
        assertLoggedIn(user);
        assertTrue(again.isFinishing());
    }

    @Test
    public void douyinKeepsItsTokenBindsThenLogsInAndARefusalIsToasted() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only this first attempt is refused; the later signIn succeeds.
        DouYinOpenApiFactory.nextAuthorizationRefused(true);
        ((CheckBox) login.findViewById(R.id.cb_login_xieyi)).setChecked(true);
        login.findViewById(R.id.iv_douyin).performClick();
        // The Douyin entry screen is built by hand from the started intent, and its refusal shows
        // the failure toast.
        Robolectric.buildActivity(DouYinEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        assertEquals("抖音授权失败", ShadowToast.getTextOfLatestToast());

        Intent bind = signIn(login, R.id.iv_douyin);
        assertEquals(3, bind.getIntExtra("type", -1));
        // The openid and access token are saved in preferences; the token must match the backend's
        // douyin_accounts row.
        String openid = SpUtils.getString(login, "douyin_openid", "");
        JsonObject account = backend.find("douyin_accounts", "douyin_openid", openid);
        assertEquals(account.get("douyin_access_token").getAsString(), SpUtils.getString(login, "douyin_access_token", ""));
        bindAndLogIn(bind, "13900139003");
        JsonObject user = backend.find("users", "user_tel", "13900139003");
        assertEquals(openid, user.get("douyin_openid").getAsString());
        assertLoggedIn(user);

        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(signIn(again, R.id.iv_douyin));
        assertLoggedIn(user);
    }

    /** Ticks the agreement and taps the provider; the provider answers; the bind screen's intent, if any. */
    private static Intent signIn(Activity login, int provider) {
        ((CheckBox) login.findViewById(R.id.cb_login_xieyi)).setChecked(true);
        // settle() completes the provider request before any Douyin entry screen is looked for.
        login.findViewById(provider).performClick();
        TestBackend.settle();
        // peek does not consume the intent. Only a started Douyin entry screen is taken and built
        // here, so a bind intent stays queued for checked().
        Intent douyin = shadowOf(login).peekNextStartedActivity();
        if (douyin != null && douyin.getComponent().getClassName().equals(DouYinEntryActivity.class.getName())) {
            Robolectric.buildActivity(DouYinEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        }
        return checked(login);
    }

    /** WeChat's app answering the sign-in through the app's WXEntryActivity, as its SDK checks it. */
    private static Intent weChatAnswers(Activity login, String code) {
        // The response is serialised into extras by toBundle, the form WXEntryActivity receives.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "snsapi_login_lnint";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content names this app's WeChat id. The same content, SDK version and package are
        // passed in to produce the value stored under the checksum extra.
        String content = "weixin://sendresp?appid=" + MyApp.WX_APP_ID;
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        TestBackend.settle();
        // The entry screen finishes itself after handing the answer on.
        assertTrue(entry.isFinishing());
        return checked(login);
    }

    /** The log-in screen's check, sent 1.2 s after the answer; the bind screen's intent, if it opens. */
    private static Intent checked(Activity login) {
        // Advancing the main looper by 1200 ms runs the delayed check, and settle() then completes
        // its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        TestBackend.settle();
        // Consumes the intent, or returns null when none was started.
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Building the bind screen from the intent passes it the provider type and the uid or profile.
     * It then requests a code, types the backend's code and binds; finishing signals success.
     */
    private void bindAndLogIn(Intent intent, String mobile) {
        assertEquals(BaindAccountActivity.class.getName(), intent.getComponent().getClassName());
        Activity bind = Robolectric.buildActivity(BaindAccountActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.et_mobile)).setText(mobile);
        bind.findViewById(R.id.tv_get_code).performClick();
        TestBackend.settle();
        ((EditText) bind.findViewById(R.id.et_code)).setText(backend.smsCode(mobile));
        bind.findViewById(R.id.tv_bind).performClick();
        TestBackend.settle();
        assertTrue(bind.isFinishing());
    }

    private static void assertLoggedIn(JsonObject user) {
        // Preferences are read through the application context, so the check does not depend on
        // which activity is still alive.
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(1, SpUtils.getData(app, "IS_LOGIN", 0));
        assertEquals(user.get("id").getAsString(), SpUtils.getString(app, "userId", ""));
        // For example, a user id of 7 must give the alias dhb_7.
        assertEquals("dhb_" + user.get("id").getAsString(), JPushInterface.currentAlias(app));
    }
}
