/* Stand-in for the Douyin open SDK 0.1.x (not served here): only the members this app calls. */
package com.bytedance.sdk.open.aweme.common.model;

/** A request sent to Douyin. */
public abstract class BaseReq {

    /** 1 for an authorization request. */
    public abstract int getType();
}
