/*
 * Keeps the running Application in a static field and, in onCreate, creates the WeChat API object
 * and registers the app id, so code such as WxShare can read mWxApi.
 */
package com.evnorix.daihuobao.application;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApp extends Application {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private static MyApp instance;

    /** The WeChat API, registered with the app's id. */
    public static IWXAPI mWxApi;

    /**
     * Null until onCreate has run.
     */
    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
    }
}
