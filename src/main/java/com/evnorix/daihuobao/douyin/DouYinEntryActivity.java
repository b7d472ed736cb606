/*
 * Receives the Douyin SDK's result intent after authorization or sharing, reports the outcome over
 * EventBus and closes itself. onCreate passes the launching intent to handleIntent, which calls
 * back onResp with a result or onErrorIntent when the intent cannot be handled. A successful
 * authorization posts event 11 with the auth code; a failed one, or an unhandled intent, posts
 * event 12.
 */
package com.evnorix.daihuobao.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.utils.EventBusUtil;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    private static final int REQUESTCODE = 1;
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 一定要调用，否则无法接受后续回调
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * @param resp 分享或者授权的返回结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // Type 2 is an authorization response, type 4 a share response; share responses only
        // close this screen.
        if (resp.getType() == 2) {//授权
            // The cast is done only for type 2, where the response is an Authorization.Response.
            Authorization.Response response = (Authorization.Response) resp;

            if (resp.isSuccess()) {
                //将扫码code发送到Activity,用于请求access_token和open_id
                EventBusUtil.sendEvent(new Event(11, response.authCode));
                finish();
            } else {
                // The auth code is attached even on failure, but the code-12 handler in
                // DouYinDataActivity does not read the data.
                EventBusUtil.sendEvent(new Event(12, response.authCode));
                finish();
            }
        } else if (resp.getType() == 4) {//分享
            finish();
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // Sent without data, so DouYinDataActivity shows its failure toast and closes as well.
        EventBusUtil.sendEvent(new Event(12));
        Toast.makeText(this, "无法唤出抖音", Toast.LENGTH_LONG).show();
        finish();
    }
}
