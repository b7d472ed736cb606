/* Stand-in for the Alipay SDK 15.x (not served here): only the members this app calls. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

/**
 * Sign-in with Alipay. There is no Alipay app here: execute answers on the main thread, as if the
 * Alipay user signed in on this phone (ACCOUNT) had agreed, with result 9000 and a Bundle holding a
 * fresh "auth_code" per call, "ACCOUNT.nonce", so that Alipay's server (played by the backend
 * replacement) knows whose code it is (plus the "app_id", "scope" and "state" of the request's auth
 * URL, when it has them).
 */
public class OpenAuthTask {

    public static final int OK = 9000;
    public static final int PARAMS_ERROR = 4001;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    /** The Alipay account signed in on this phone. */
    public static final String ACCOUNT = "alipay_user";

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the user's consent to params.get("url") and answers callback on the main thread.
     * scheme is the app's own URL scheme Alipay would return through; isShowLoading is ignored.
     */
    public void execute(String scheme, BizType bizType, Map<String, String> params,
                        final Callback callback, boolean isShowLoading) {
        if (callback == null) {
            return;
        }
        final String url = params == null ? null : params.get("url");
        final int code;
        final String memo;
        final Bundle bundle;
        if (activity == null || bizType == null || url == null || url.isEmpty()) {
            code = PARAMS_ERROR;
            memo = "参数错误";
            bundle = null;
        } else {
            code = OK;
            memo = "success";
            bundle = new Bundle();
            bundle.putString("auth_code", ACCOUNT + "." + UUID.randomUUID().toString().replace("-", ""));
            Uri uri = Uri.parse(url);
            for (String key : new String[]{"app_id", "scope", "state"}) {
                String value = uri.getQueryParameter(key);
                if (value != null) {
                    bundle.putString(key, value);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, memo, bundle);
            }
        });
    }
}
