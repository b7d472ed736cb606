/*
 * Opens the web address from the "url" extra in a WebView, titled with the "title" extra. The
 * loading view is shown at once, and the WebView is configured and pointed at the address 100 ms
 * later, from a Handler post on the main thread. Its progress callback only ever hides the loading
 * view. tel: links go to the system, other links stay in the WebView, and back walks the WebView
 * history before closing.
 */
package com.evnorix.daihuobao.ui.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;

public class BrowserLinkActivity extends BaseActivity {


    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private WebView NainWebview;
    private LinearLayout llView;
    private LinearLayout llWebview;
    private String title;
    private String url;
    private ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        llView = (LinearLayout) findViewById(R.id.ll_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        NainWebview = (WebView) findViewById(R.id.main_webview);
        title = getIntent().getStringExtra("title");
        // A missing "url" extra leaves url null, and that value is passed as is to loadUrl.
        url = getIntent().getStringExtra("url");
        changeTitle(title);
        llView.setVisibility(View.VISIBLE);
        // Setup is deferred by 100 ms on the main thread's looper, so initWebView and the first
        // loadUrl run after initView has returned.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                NainWebview.setPadding(0, 0, 0, 0);

                initWebView();
            }
        }, 100);
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
    }

    public void initWebView() {
        NainWebview.getSettings().setJavaScriptEnabled(true);
        NainWebview.getSettings().setLoadsImagesAutomatically(true);//设置自动加载图片
        NainWebview.getSettings().setSupportZoom(false);//不支持缩放
        NainWebview.getSettings().setBuiltInZoomControls(false);//不显示缩放工具
        NainWebview.getSettings().setUseWideViewPort(true);//扩大比例的缩放
        NainWebview.getSettings().setLoadWithOverviewMode(true);//自适应屏幕

        NainWebview.getSettings().setAllowFileAccess(false);//设置不可以访问文件
        NainWebview.getSettings().setAllowFileAccessFromFileURLs(false);
        NainWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        NainWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不使用缓存，只从网络获取数据
        NainWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //链接跳转时候的回调方法，一般在需要加载的网页中包含其他网页时候使用
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // The first load starts here, before the WebChromeClient below is attached.
        NainWebview.loadUrl(url);
        //接口回调
        NainWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Unlike BrowserActivity, no branch shows the view again, so once it is hidden at
                // 60% it stays hidden for later pages.
                if (newProgress >= 60) {
                    llView.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }


    //监听返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and closes only when none is left; returning
        // true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (NainWebview.canGoBack()) {
                NainWebview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (NainWebview != null) {
            NainWebview.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (NainWebview != null) {
            NainWebview.onResume();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (NainWebview != null) {
            // Releases the WebView after the activity's own teardown; it must not be touched
            // afterwards.
            NainWebview.destroy();
        }
    }
}
