/*
 * Tests the screens that show web content: the agreement and privacy pages (BrowserActivity)
 * reached through the two links in the dialog the splash screen shows, and BrowserLinkActivity,
 * which loads a page by its address. BrowserActivity is checked through the HTML it hands the
 * WebView with loadDataWithBaseURL, and BrowserLinkActivity through the URL it loads and how its
 * WebViewClient handles further links. Both share the check that the loading view covers the page
 * until progress reaches 100.
 */
package com.evnorix.daihuobao.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.TestBackend;
import com.evnorix.daihuobao.ui.activity.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agreement and privacy pages (BrowserActivity) as RuleDialog's links open them, and a page
 * opened by its address (BrowserLinkActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserPagesTest {

    @Before
    public void setUp() {
        TestBackend.fresh();
    }

    @Test
    public void ruleDialogLinksOpenTheAgreementAndPrivacyPagesWithTheServersHtml() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // The dialog's text carries exactly two clickable spans, the agreement link first and the
        // privacy link second.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // Each link starts BrowserActivity with its title, and the started page must show the HTML
        // the backend serves for it.
        links[0].onClick(content);
        assertPage(shadowOf(splash).getNextStartedActivity(), "平台协议", "<h3>带货宝平台协议</h3>");
        links[1].onClick(content);
        assertPage(shadowOf(splash).getNextStartedActivity(), "隐私协议", "<h3>带货宝隐私协议</h3>");
    }

    @Test
    public void aLinkPageLoadsItsAddressFollowsLinksInPlaceAndDialsTelLinks() {
        String url = TestBackend.BACKEND.url() + "activity.html";
        Activity activity = Robolectric.buildActivity(BrowserLinkActivity.class,
                new Intent().putExtra("title", "活动").putExtra("url", url)).setup().get();
        // The main looper is idled for 100 ms so the page's start-up work runs before the WebView
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WebView web = activity.findViewById(R.id.main_webview);
        assertEquals("活动", ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertLoaderHiddenWhenLoaded(activity, web);

        // A normal link returns true and is loaded in the same WebView, so the page stays inside
        // this screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?page=2"));
        assertEquals(url + "?page=2", shadowOf(web).getLastLoadedUrl());
        // A tel: link also returns true but starts an ACTION_VIEW intent with the tel URI, and the
        // WebView keeps the page it had.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:400-888-6688"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:400-888-6688"), dial.getData());
        assertEquals(url + "?page=2", shadowOf(web).getLastLoadedUrl());
    }

    /** Opens the page the intent asks for and checks its title and the HTML shown. */
    public static void assertPage(Intent intent, String title, String html) {
        // The intent must be addressed to BrowserActivity, and the page is then built from that
        // same intent.
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        TestBackend.settle();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_head_title)).getText().toString());
        WebView web = page.findViewById(R.id.main_webview);
        // The assertion only needs the expected heading to be part of the HTML, not the whole
        // document.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(html));
        assertLoaderHiddenWhenLoaded(page, web);
    }

    /** The loading view covers the page until the page has loaded far enough. */
    private static void assertLoaderHiddenWhenLoaded(Activity page, WebView web) {
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_view).getVisibility());
        // Progress 100 is the complete load, after which the loading view is gone.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page.findViewById(R.id.ll_view).getVisibility());
    }
}
