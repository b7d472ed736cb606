/*
 * Receives WeChat SDK callbacks for this app. A successful log-in answer carries a code, which is
 * exchanged first for an access token and openid and then for the user's profile, in two chained
 * requests where each starts from the previous one's reply. The profile is parsed into
 * WXAuthorizationBean and posted as EventBus event 8 when it has an openid. Every path ends in
 * finish(): an intent the SDK does not handle, any request from WeChat, a failed or cancelled
 * answer, a failed request, an unreadable reply, or a token reply without access_token or openid.
 */
package com.evnorix.daihuobao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnorix.daihuobao.application.MyApp;
import com.evnorix.daihuobao.nohttp.CallServer;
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
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * WeChat's answer to a log-in request: the code it gives is turned into the user (openid, unionid,
 * nickname) through WeChat's API, and posted as EventBus code 8. Any other answer just closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() in handleIntent return this new intent rather than the one
        // that first started the activity.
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
        // Only a successful SendAuth answer with a non-empty code goes on. A cancelled or denied
        // log-in, or an answer of another kind, closes the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && !TextUtils.isEmpty(((SendAuth.Resp) resp).code)) {
            getUserInfo(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    /**
     * code → access_token and openid (sns/oauth2/access_token) → the user (sns/userinfo), through the
     * app's request queue (answers on the main thread); then the event is posted and the screen closed.
     */
    private void getUserInfo(String code) {
        Request<String> request = NoHttp.createStringRequest(wechatApi() + "sns/oauth2/access_token", RequestMethod.GET);
        request.add("appid", MyApp.WX_APP_ID);
        // Sent as the secret parameter of the code-for-token exchange.
        request.add("secret", APP_SECRET);
        request.add("code", code);
        request.add("grant_type", "authorization_code");
        send(request, new Answer() {
            @Override
            public void on(JsonObject token) {
                String accessToken = string(token.get("access_token"));
                String openid = string(token.get("openid"));
                // Without both values the profile cannot be requested, so the screen closes
                // without posting anything.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openid)) {
                    finish();
                    return;
                }
                Request<String> userInfo = NoHttp.createStringRequest(wechatApi() + "sns/userinfo", RequestMethod.GET);
                userInfo.add("access_token", accessToken);
                userInfo.add("openid", openid);
                send(userInfo, new Answer() {
                    @Override
                    public void on(JsonObject user) {
                        WXAuthorizationBean bean = new Gson().fromJson(user, WXAuthorizationBean.class);
                        // The event goes out only when the profile names an openid; the screen
                        // closes either way.
                        if (!TextUtils.isEmpty(bean.getOpenid())) {
                            EventBusUtil.sendEvent(new Event<>(8, bean));
                        }
                        finish();
                    }
                });
            }
        });
    }

    /** WeChat's API server, from the setting (system property) "daihuobao.wechat.api". */
    private static String wechatApi() {
        // The base must end with a slash, because the request paths are appended to it directly.
        return System.getProperty("daihuobao.wechat.api", "https://api.weixin.qq.com/");
    }

    /**
     * Callback that receives a reply already parsed as a JSON object.
     */
    private interface Answer {
        void on(JsonObject answer);
    }

    /** Sends a request to WeChat; a failed or unreadable answer closes the screen. */
    private void send(Request<String> request, final Answer answer) {
        CallServer.getRequestInstance().add(this, 0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                JsonObject object;
                try {
                    // A syntax error, or a reply that is not a JSON object, throws a
                    // RuntimeException here. answer.on runs outside the try, so an exception
                    // thrown by the callback is not caught and does not close the screen by this
                    // path.
                    object = new JsonParser().parse(response.get()).getAsJsonObject();
                } catch (RuntimeException e) {
                    finish();
                    return;
                }
                answer.on(object);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                finish();
            }

            @Override
            public void onFinish(int what) {
            }
        }, false, false);
    }

    private static String string(JsonElement element) {
        // A missing field and a JSON null both give null; a number comes back as its text.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
