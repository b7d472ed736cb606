package com.evnorix.daihuobao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evnorix.daihuobao.application.MyApp;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.WXAuthorizationBean;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * WeChat's answer to a log-in request: the code it gives is turned into the user (openid, unionid,
 * nickname) through WeChat's API, and posted as EventBus code 8. Any other answer just closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /** WeChat's API server, from the setting (system property) "daihuobao.wechat.api". */
    private static final String WECHAT_API = System.getProperty("daihuobao.wechat.api", "https://api.weixin.qq.com/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        // An intent that is not WeChat's gives no callback: nothing to wait for.
        if (MyApp.mWxApi == null || !MyApp.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && !TextUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            getUserInfo(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    /**
     * code → access_token and openid (sns/oauth2/access_token) → the user (sns/userinfo), off the main
     * thread; the event is posted and the screen closed on the main thread.
     */
    private void getUserInfo(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXAuthorizationBean bean = null;
                try {
                    JsonObject token = new JsonParser().parse(get(WECHAT_API + "sns/oauth2/access_token?appid="
                            + encode(MyApp.WX_APP_ID) + "&secret=" + encode(APP_SECRET) + "&code=" + encode(code)
                            + "&grant_type=authorization_code")).getAsJsonObject();
                    String accessToken = string(token.get("access_token"));
                    String openid = string(token.get("openid"));
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openid)) {
                        bean = new Gson().fromJson(get(WECHAT_API + "sns/userinfo?access_token="
                                + encode(accessToken) + "&openid=" + encode(openid)), WXAuthorizationBean.class);
                    }
                } catch (IOException | RuntimeException e) {
                    bean = null;
                }
                final WXAuthorizationBean user = bean != null && !TextUtils.isEmpty(bean.getOpenid()) ? bean : null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (user != null) {
                            EventBusUtil.sendEvent(new Event<>(8, user));
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
