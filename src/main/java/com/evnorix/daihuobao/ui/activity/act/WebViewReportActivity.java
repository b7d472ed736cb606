/*
 * Displays the page given by the url intent extra, with its title in the header and a share icon
 * on the right of the title bar. The page drives that icon through the android JavaScript bridge:
 * OnShare stores share data and reports isShare, which the listener posts to mHandler so the icon
 * changes on the main thread. Each page start hides the icon and shows the progress bar, and each
 * page finish hides the bar. The popup menu shares through the bridge's WxShare, and back walks
 * the WebView history before the screen closes.
 */
package com.evnorix.daihuobao.ui.activity.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.WxShare;

public class WebViewReportActivity extends BaseActivity {

    private ImageView ivBack, ivTitleRight;
    private TextView head_title;
    private String Webtitle;
    private WebView wv_webview;
    private String Url;

    private ProgressBar progressBar;
    /**
     * What codes for mHandler: 100 shows the title-bar share icon, 101 hides it.
     */
    final int IS_SHARE_OPEN = 100;
    final int IS_SHARE_CLOASE = 101;

    private MyJavascriptInterface MyJavascriptInterface;

    /**
     * Created on the main thread, so handleMessage runs there; it carries the isShare result from
     * the JavaScript thread to the view change.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IS_SHARE_OPEN:
                    findViewById(R.id.iv_title_right).setVisibility(View.VISIBLE);
                    break;
                case IS_SHARE_CLOASE:
                    findViewById(R.id.iv_title_right).setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        wv_webview =  findViewById(R.id.wv_webview);
        progressBar =  findViewById(R.id.progressbar);

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras holding a "url" string.
        Url = bundle.getString("url");
        wv_webview.loadUrl(Url);

        ivBack= findViewById(R.id.ic_back);

        head_title =  findViewById(R.id.tv_head_title);
        head_title.setGravity(Gravity.CENTER);
        ivTitleRight= findViewById(R.id.iv_title_right);
        ivTitleRight.setImageResource(R.drawable.iv_title_right);

        MyJavascriptInterface = new MyJavascriptInterface(this, new MyJavascriptInterface.MyJavascriptInterfaceInterface() {
            @Override
            public void isShare(boolean isShare) {
                if (isShare) {
                    mHandler.sendEmptyMessage(IS_SHARE_OPEN);
                } else {
                    mHandler.sendEmptyMessage(IS_SHARE_CLOASE);
                }
            }
        });

        // Page scripts reach the bridge as window.android, for example android.OnShare(true, link,
        // title, text, imageUrl).
        wv_webview.addJavascriptInterface(MyJavascriptInterface, "android");

        wv_webview.setWebViewClient(webViewClient);
        WebSettings webSettings = wv_webview.getSettings();
        // JavaScript has to be on for the page to call the bridge at all.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
         // Every load bypasses the cache and goes to the network.
         webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wv_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Header text follows the title of whichever page is loaded, including after back
                // navigation.
                head_title.setText(title);
            }
        });
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // Every new page starts with the share icon hidden; only an OnShare(true, ...) call
            // from that page shows it again.
            ivTitleRight.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };


    @Override
    public void initData() {
        ivTitleRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_report;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_right:
                showPopupMenu(ivTitleRight);
                break;
            case R.id.ic_back:
                // Reuses the back-key logic; the null event is never read on the back path.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }


    private void showPopupMenu(View view) {
        // View当前PopupMenu显示的相对View的位置
        PopupMenu popupMenu = new PopupMenu(this, view);
        // menu布局
        popupMenu.getMenuInflater().inflate(R.menu.share_menu, popupMenu.getMenu());
        // menu的item点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The menu only picks the share target; title, link, picture and description are
                // whatever the page last sent through OnShare.
                WxShare wxShare = MyJavascriptInterface.getWxShare();
                switch (item.getItemId()) {
                    case R.id.share_1:
                        wxShare.shareWechat("web");
                        break;
                    case R.id.share_2:
                        wxShare.shareWechat("friend");
                        break;
                }
                return false;
            }
        });
        // PopupMenu关闭事件
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });

        popupMenu.show();
    }



    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // 获取菜单的按钮id
        int id = item.getItemId();
        switch (id) {
            case R.id.share_1:
                break;
            case R.id.share_2:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and the screen finishes only when no history is
        // left; other keys get default handling. Example: after following two links, pressing back
        // three times goes back twice and then closes.
        if ((wv_webview.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // 返回键退回
            wv_webview.goBack();
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources before the reference is dropped.
        wv_webview.destroy();
        wv_webview = null;
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen re-runs the page, hides the share
        // icon in onPageStarted and waits for OnShare again.
        wv_webview.reload();
    }
}
