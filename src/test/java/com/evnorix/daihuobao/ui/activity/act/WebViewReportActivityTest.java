/*
 * Opens the activity page from the logged-in main screen's home tab and checks its URL and
 * JavaScript setting. It then checks the share icon, which calls to the page's JavaScript
 * interface show and hide. It covers the share menu's two targets before and after WeChat is
 * present. Finally it checks that back navigates within the page's history before the screen
 * closes. WeChat's presence is simulated by installing a package signed with the certificate read
 * reflectively from the WeChat SDK. What WeChat would receive is read back from the started
 * intent's extras.
 */
package com.evnorix.daihuobao.ui.activity.act;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.utils.SpUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity page (WebViewReportActivity) the home tab opens: the page's share call shows the
 * share icon, whose menu shares the page to a WeChat chat or the moments; back goes back in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewReportActivityTest {

    /**
     * The URL the home tab's button must open for user 1, reused as the shared link and as the
     * base of the history entries.
     */
    private static final String PAGE = "https://app.example/dhbweb/Rule/act?uid=1";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePagesShareCallOffersWeChatChatAndMomentsAndBackGoesBackInThePageFirst() throws Exception {
        TestBackend.fresh();
        // Both keys mark the user as logged in; the expected URL carries uid=1, matching the
        // stored userId.
        SpUtils.putData(app, "IS_LOGIN", 1);
        SpUtils.putData(app, "userId", "1");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab1).performClick();
        // The home tab's requests are answered before its button is tapped.
        TestBackend.settle();
        main.findViewById(R.id.button_1).performClick();
        Activity page = Robolectric.buildActivity(WebViewReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.wv_webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        View share = page.findViewById(R.id.iv_title_right);
        // The icon is hidden as INVISIBLE, not GONE, until the page asks to share.
        assertEquals(View.INVISIBLE, share.getVisibility());

        // Calls the object registered under the name "android" directly, as the page's script
        // would; the looper is idled so that any work the call posts to the main thread runs
        // before the icon is checked.
        MyJavascriptInterface android = (MyJavascriptInterface) shadowOf(web).getJavascriptInterface("android");
        android.OnShare(true, PAGE, "带货宝邀请有礼", "邀请好友一起带货", "https://app.example/static/act.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, share.getVisibility());
        shareTo(share, 0);
        // With no WeChat package installed, the app only toasts and starts nothing.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        installWeChat();
        shareTo(share, 0);
        // Menu position 0 must share to a chat (session) and position 1 to the moments (timeline).
        assertShared(SendMessageToWX.Req.WXSceneSession);
        shareTo(share, 1);
        assertShared(SendMessageToWX.Req.WXSceneTimeline);
        // A call with false hides the icon again; the other arguments are left empty.
        android.OnShare(false, PAGE, "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, share.getVisibility());

        // A key other than back must leave the screen open.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
        shadowOf(web).pushEntryToHistory(PAGE); // the page, then a link followed in it
        shadowOf(web).pushEntryToHistory(PAGE + "&tab=rank");
        // With two history entries, the first tap must call goBack once and keep the screen; the
        // second must finish it.
        page.findViewById(R.id.ic_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.ic_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Taps the share icon and the menu's item at that position (0 分享给微信好友, 1 分享到朋友圈). */
    private void shareTo(View share, int item) {
        share.performClick();
        // The menu is the content of the latest popup window; performItemClick with a null view
        // still reaches its item listener at that position.
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, item, 0);
    }

    /** What WeChat's app was started with: the page, its title and text, to that scene. */
    private void assertShared(int scene) {
        Intent wechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        // Rebuilds the request from the started intent's extras, the bundle WeChat's app would
        // read.
        SendMessageToWX.Req req = new SendMessageToWX.Req(wechat.getExtras());
        assertEquals(scene, req.scene);
        assertEquals(PAGE, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("带货宝邀请有礼 邀请好友一起带货", req.message.title + " " + req.message.description);
    }

    /** WeChat's app on the phone, signed with WeChat's certificate (the one the served SDK checks for). */
    private void installWeChat() throws Exception {
        // The certificate string is read from the SDK's private field, so the test does not carry
        // its own copy.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }
}
