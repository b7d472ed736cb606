/*
 * Splits NoHttp callbacks into doWork and doError: onSucceed parses the body and branches on its
 * code, onFailed reports the HTTP status, and both failure paths share error, which toasts,
 * redirects to login and then calls doError in that order.
 */
package com.evnorix.daihuobao.nohttp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evnorix.daihuobao.ui.activity.user.LoginActivity;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Reads the API's answer {"code", "msg" or "message", "data"}: code 200 gives doWork with the answer
 * parsed into T; any other code, or a failed request, gives doError(code, message), toasted first
 * when showError is set. A frozen (10001) or unknown (10002) user is sent to LoginActivity, which
 * shows why.
 */
public abstract class CustomHttpListener<T> implements OnResponseListener<String> {

    public static final String SUCCESS = "200";
    public static final String USER_FROZEN = "10001";
    public static final String USER_UNKNOWN = "10002";
    private static final Gson GSON = new Gson();

    protected Context context;
    private final boolean isGson;
    private final Class<T> clazz;
    private final boolean showError;

    public CustomHttpListener(Context context, boolean isGson, Class<T> clazz) {
        // showError defaults to false: errors reach doError with no toast.
        this(context, isGson, clazz, false);
    }

    public CustomHttpListener(Context context, boolean isGson, Class<T> clazz, boolean showError) {
        this.context = context;
        this.isGson = isGson;
        this.clazz = clazz;
        this.showError = showError;
    }

    public abstract void doWork(T bean, String json);

    public abstract void doError(String code, String msg);

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String json = response.get();
        Log.iJsonFormat("CustomHttpListener", json, false);
        String code;
        String msg;
        T bean = null;
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            code = string(object.get("code"));
            // msg wins; message is read only when msg is missing, null or empty, e.g.
            // {"code":500,"message":"x"} gives x.
            msg = TextUtils.isEmpty(string(object.get("msg"))) ? string(object.get("message")) : string(object.get("msg"));
            // bean is filled only for a success with isGson set; otherwise doWork gets null and
            // the raw json.
            if (SUCCESS.equals(code) && isGson) {
                // The whole answer, envelope included, is mapped onto clazz, so T carries code and
                // message beside data.
                bean = GSON.fromJson(object, clazz);
            }
        } catch (JsonParseException | IllegalStateException e) {
            // Malformed JSON, a body that is not an object, or data Gson cannot map to clazz all
            // land here, with the HTTP status as the code.
            code = String.valueOf(response.responseCode());
            msg = "数据解析失败";
        }
        if (SUCCESS.equals(code)) {
            doWork(bean, json);
        } else {
            error(code, msg);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        error(String.valueOf(response.responseCode()), "网络连接失败，请检查网络");
    }

    @Override
    public void onFinish(int what) {
    }

    private void error(String code, String msg) {
        if (showError) {
            ToastUtil.showToast(context, msg);
        }
        // The LoginActivity check stops a login screen's own failed request from opening another
        // login screen; code and message travel as the httpcode and httpmsg extras.
        if ((USER_FROZEN.equals(code) || USER_UNKNOWN.equals(code)) && !(context instanceof LoginActivity)) {
            context.startActivity(new Intent(context, LoginActivity.class)
                    .putExtra("httpcode", code).putExtra("httpmsg", msg));
        }
        doError(code, msg);
    }

    private static String string(JsonElement element) {
        // Missing keys and JSON null read as empty text, and numbers as text, so a numeric 200
        // still equals SUCCESS.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
