/* Stand-in for the Douyin open SDK 0.1.x (not served here): only the members this app calls. */
package com.bytedance.sdk.open.aweme.common.model;

/** An answer from Douyin; errorCode 0 means success. */
public abstract class BaseResp {

    public int errorCode;
    public String errorMsg;

    /** 2 for an authorization response, 4 for a share response. */
    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
