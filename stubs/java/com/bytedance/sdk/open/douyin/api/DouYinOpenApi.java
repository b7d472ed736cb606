/* Stand-in for the Douyin open SDK 0.1.x (not served here): only the members this app calls. */
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

/** The app's handle on Douyin, made by DouYinOpenApiFactory.create. */
public interface DouYinOpenApi {

    /**
     * Asks the user to sign in with Douyin. The answer arrives later as an Intent that starts the
     * request's callerLocalEntry activity; that activity passes it to handleIntent.
     */
    boolean authorize(Authorization.Request request);

    /** Reads Douyin's answer from the Intent and gives it to the handler (onErrorIntent if none). */
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
