/*
 * Shows HTML content fetched from the server in a WebView, under a title taken from the launching
 * intent. initView reads the "title" and "type" extras, configures the WebView, then posts the
 * content request; the response text is wrapped by WebUtil.getHtmlData and loaded as a page. The
 * llView loading view is switched by both the request callbacks and the WebView progress callback.
 * Back presses walk the WebView history before closing, and the lifecycle methods pass pause,
 * resume and destroy on to the WebView.
 */
package com.evnorix.daihuobao.ui.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.utils.WebUtil;

public class BrowserActivity extends BaseActivity {

    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private LinearLayout llView;
    private LinearLayout llWebview;
    private WebView webview;
    private ProgressBar progressBar;

    private String title;
    private int c_type;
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

        webview = (WebView) findViewById(R.id.main_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        title = getIntent().getStringExtra("title");
        changeTitle(title);
        // The "type" extra defaults to 0 when absent and is sent unchanged as the c_type parameter
        // of the content request.
        c_type=getIntent().getIntExtra("type",0);
        // Configures settings and clients before httpSystemContent runs, so they are in place
        // before any content is loaded into the WebView.
        initWebView();
        httpSystemContent();

    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
    }

    /**
     * Sets up the WebView before the content request; its progress callback hides the loading view.
     */
    public void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);//设置自动加载图片
        webview.getSettings().setSupportZoom(false);//不支持缩放
        webview.getSettings().setBuiltInZoomControls(false);//不显示缩放工具
        webview.getSettings().setUseWideViewPort(true);//扩大比例的缩放
        webview.getSettings().setLoadWithOverviewMode(true);//自适应屏幕

        webview.getSettings().setAllowFileAccess(false);//设置不可以访问文件
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不使用缓存，只从网络获取数据
        // Every navigation is intercepted. tel: links go to the system through ACTION_VIEW so a
        // dialer can handle them, and any other URL loads in this same WebView. Returning true
        // tells the WebView the callback has handled the load itself.
        webview.setWebViewClient(new WebViewClient() {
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
        //接口回调
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //加载进度达到60后隐藏加载视图
                if (newProgress >= 60) {
                    llView.setVisibility(View.GONE);
                } else {
                    llView.setVisibility(View.VISIBLE);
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
        // Back first steps through pages visited inside the WebView and closes the screen only
        // when no history is left. Returning true keeps the key from the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview.canGoBack()) {
                webview.goBack();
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
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // Releases the WebView's resources after the activity's own teardown; the view must
            // not be used afterwards.
            webview.destroy();
        }
    }
    private void httpSystemContent() {
        // The loading view is shown before the request and again on success, and it stays up until
        // the page reaches 60% progress. On failure it is hidden, since nothing will load.
        llView.setVisibility(View.VISIBLE);
        // Posts to public/systemContent under HttpIP.IP; the request is kept in mRequest and
        // queued with what value 0.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/systemContent", Consts.POST);
        mRequest.add("c_type",c_type);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, false) {
            @Override
            public void doWork(EmptyStrBean element, String json) {
                llView.setVisibility(View.VISIBLE);
                String data = element.getData();
                // The null base URL gives relative links in the returned HTML nothing to resolve
                // against, and the markup is declared as UTF-8 text/html.
                webview.loadDataWithBaseURL(null, WebUtil.getHtmlData(data), "text/html", "utf-8", null);
            }

            @Override
            public void doError(String msg, String json) {
                llView.setVisibility(View.GONE);
            }
        }, true, false);

    }
}
