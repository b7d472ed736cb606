/* Stand-in for the Douyin open SDK 0.1.x (not served here): only the members this app calls. */
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/** Receives what DouYinOpenApi.handleIntent reads from the Intent Douyin answered with. */
public interface IApiEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    /** The Intent carried no Douyin answer. */
    void onErrorIntent(Intent intent);
}
