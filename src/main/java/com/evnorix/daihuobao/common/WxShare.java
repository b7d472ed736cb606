package com.evnorix.daihuobao.common;

import android.content.Context;

import com.evnorix.daihuobao.application.MyApp;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares a web page to WeChat. The page's title, URL, picture and description are set once
 * (statically, by the page's JavaScript) and used by every share that follows. No thumbnail is
 * sent: the picture URL is kept but not downloaded.
 */
public class WxShare {

    /**
     * Static, so values set once hold for every WxShare until they are set again. A value never
     * set is sent as null.
     */
    private static String shareTitle;
    private static String webpageUrl;
    private static String sharePicUrl;
    private static String shareDesc;

    private final Context context;

    public WxShare(Context context) {
        this.context = context;
    }

    public static void setShareTitle(String title) {
        shareTitle = title;
    }

    public static void setWebpageUrl(String url) {
        webpageUrl = url;
    }

    public static void setSharePicUrl(String picUrl) {
        sharePicUrl = picUrl;
    }

    public static void setShareDesc(String desc) {
        shareDesc = desc;
    }

    /** "web" shares to a WeChat chat, "friend" to the moments (朋友圈). */
    public void shareWechat(String type) {
        IWXAPI api = MyApp.mWxApi;
        // If WeChat is missing or the api was never created, the user is told and nothing is sent.
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = shareTitle;
        message.description = shareDesc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp keeps each request's transaction distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Any type but "friend", null included, goes to a chat. Calling equals on the literal
        // tolerates null.
        req.scene = "friend".equals(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
