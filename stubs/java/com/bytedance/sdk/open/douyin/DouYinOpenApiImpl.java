/* Stand-in for the Douyin open SDK 0.1.x (not served here): the handle DouYinOpenApiFactory makes. */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.UUID;

/**
 * authorize starts the request's callerLocalEntry activity with the answer in its extras;
 * handleIntent reads them back into a response.
 */
class DouYinOpenApiImpl implements DouYinOpenApi {

    /**
     * These extra keys belong only to this stub, and it writes and reads them itself. Intents from
     * the real Douyin app carry the SDK's own keys, so handleIntent here recognises only answers
     * that authorize built.
     */
    static final String EXTRA_TYPE = "douyin_stub.type";
    static final String EXTRA_ERROR_CODE = "douyin_stub.error_code";
    static final String EXTRA_ERROR_MSG = "douyin_stub.error_msg";
    static final String EXTRA_AUTH_CODE = "douyin_stub.auth_code";
    static final String EXTRA_STATE = "douyin_stub.state";
    static final String EXTRA_GRANTED = "douyin_stub.granted_permissions";

    static final int ERROR_CANCELLED = -2;

    private final Activity activity;

    DouYinOpenApiImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean authorize(Authorization.Request request) {
        if (activity == null || request == null || TextUtils.isEmpty(request.callerLocalEntry)) {
            return false;
        }
        Intent answer = new Intent();
        answer.setComponent(new ComponentName(activity.getPackageName(), request.callerLocalEntry));
        answer.putExtra(EXTRA_TYPE, Authorization.TYPE_RESPONSE);
        answer.putExtra(EXTRA_STATE, request.state);
        if (DouYinOpenApiFactory.takeRefusal()) {
            answer.putExtra(EXTRA_ERROR_CODE, ERROR_CANCELLED);
            answer.putExtra(EXTRA_ERROR_MSG, "用户取消授权");
        } else {
            answer.putExtra(EXTRA_ERROR_CODE, 0);
            answer.putExtra(EXTRA_AUTH_CODE, DouYinOpenApiFactory.ACCOUNT + "." + UUID.randomUUID());
            answer.putExtra(EXTRA_GRANTED, request.scope);
        }
        activity.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (handler == null) {
            return false;
        }
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(EXTRA_TYPE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        BaseResp resp;
        int type = extras.getInt(EXTRA_TYPE);
        if (type == Authorization.TYPE_RESPONSE) {
            Authorization.Response auth = new Authorization.Response();
            auth.authCode = extras.getString(EXTRA_AUTH_CODE);
            auth.state = extras.getString(EXTRA_STATE);
            auth.grantedPermissions = extras.getString(EXTRA_GRANTED);
            resp = auth;
        } else if (type == Share.TYPE_RESPONSE) {
            resp = new Share.Response();
        } else {
            handler.onErrorIntent(intent);
            return false;
        }
        resp.errorCode = extras.getInt(EXTRA_ERROR_CODE);
        resp.errorMsg = extras.getString(EXTRA_ERROR_MSG);
        handler.onResp(resp);
        return true;
    }
}
