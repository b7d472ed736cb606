/* Stand-in for the Douyin open SDK 0.1.x (not served here): only the members this app calls. */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * Makes DouYinOpenApi handles. There is no Douyin app here: authorize answers at once, as if the
 * Douyin user signed in on this phone (ACCOUNT) had agreed, with a fresh auth code per request,
 * "ACCOUNT.random UUID", so that Douyin's server (played by the backend replacement) knows whose
 * code it is. A test
 * can make the next answer a refusal with nextAuthorizationRefused(true).
 */
public class DouYinOpenApiFactory {

    /** Kept from init; the stand-in talks to no Douyin server, so the key is not checked. */
    private static volatile DouYinOpenConfig config;
    /** The Douyin account signed in on this phone. */
    public static final String ACCOUNT = "douyin_user";

    private static volatile boolean refuseNext;

    public static boolean init(DouYinOpenConfig openConfig) {
        if (openConfig == null) {
            return false;
        }
        config = openConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApiImpl(activity);
    }

    /** Test hook: when true, the next authorization is refused by the "user" (errorCode -2, no code). */
    public static void nextAuthorizationRefused(boolean refused) {
        refuseNext = refused;
    }

    /** Returns whether this answer is a refusal, and clears the test hook. */
    static synchronized boolean takeRefusal() {
        boolean refused = refuseNext;
        refuseNext = false;
        return refused;
    }
}
