/* Stand-in for the Douyin open SDK 0.1.x (not served here): only the members this app calls. */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/** Sharing to Douyin. The app only recognises the answer's type; it never shares. */
public class Share {

    public static final int TYPE_RESPONSE = 4;

    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return TYPE_RESPONSE;
        }
    }
}
