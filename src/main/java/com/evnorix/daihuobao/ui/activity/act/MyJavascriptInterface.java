/*
 * Object handed to a WebView as a JavaScript bridge. A page calls OnShare to push its share title,
 * link, picture and description into WxShare and to report whether sharing applies; that flag goes
 * to an optional listener. Each instance also builds a WxShare that the hosting screen fetches
 * through getWxShare.
 */
package com.evnorix.daihuobao.ui.activity.act;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evnorix.daihuobao.common.WxShare;

public class MyJavascriptInterface {

    private Context context;
    private WxShare wxShare = null;
    private MyJavascriptInterfaceInterface listener = null;


    public MyJavascriptInterface(Context context) {
        this.context = context;
        wxShare = new WxShare(this.context);
    }

    public MyJavascriptInterface(Context context, MyJavascriptInterfaceInterface listener) {
        this.context = context;
        wxShare = new WxShare(this.context);
        this.listener = listener;
    }

    /**
     * Runs on the WebView's JavaScript thread, not the main thread, so the listener must not touch
     * views directly.
     */
    @JavascriptInterface
    public void OnShare(boolean isShare, String path, String title, String text, String imageUrl) {
        WxShare.setShareTitle(title);
        WxShare.setWebpageUrl(path);
        WxShare.setSharePicUrl(imageUrl);
        WxShare.setShareDesc(text);
        // Listener is null when the one-argument constructor was used, and the flag is then
        // dropped.
        if (listener != null) {
            listener.isShare(isShare);
        }
    }

    public WxShare getWxShare() {
        return this.wxShare;
    }

    public interface MyJavascriptInterfaceInterface {
        void isShare(boolean isShare);
    }
}
