/* Stand-in for JPush (cn.jiguang.sdk:jpush, not served here): only the members this app calls. */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push sign-up. There is no JPush server here: the stand-in only remembers, per process, the
 * alias the app set for this device, so tests can read it with currentAlias.
 */
public class JPushInterface {

    private static volatile String alias;

    /** Names this device alias (e.g. "dhb_" + user id); sequence tags the call. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    /** Removes the device's alias. */
    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias now set, or null when none is set. */
    public static String currentAlias(Context context) {
        return alias;
    }
}
