/* Stand-in for the Douyin open SDK 0.1.x (not served here): only the members this app calls. */
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/** Sign-in with Douyin: the request the app sends and the answer it gets back. */
public class Authorization {

    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;

    public static class Request extends BaseReq {
        /** Comma-separated permissions asked for. */
        public String scope;
        /** Handed back unchanged in the response. */
        public String state;
        /** Full class name of the app's activity that receives the answer. */
        public String callerLocalEntry;

        @Override
        public int getType() {
            return TYPE_REQUEST;
        }
    }

    public static class Response extends BaseResp {
        /** The one-time code to exchange (on the app's server) for an access token; null when refused. */
        public String authCode;
        public String state;
        /** The permissions the user granted. */
        public String grantedPermissions;

        @Override
        public int getType() {
            return TYPE_RESPONSE;
        }
    }
}
