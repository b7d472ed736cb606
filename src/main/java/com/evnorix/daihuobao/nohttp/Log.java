/*
 * Wraps android.util.Log so every message gets the fixed AUTHOR prefix, and all output can be
 * switched off at once through a static flag that starts true. debug() sets that flag for every
 * caller in the process, and each method checks it before logging.
 */
package com.evnorix.daihuobao.nohttp;

import android.text.TextUtils;

import java.util.Map;

/**
 * <p>日志工具类。</p>
 */
public class Log {

    private static final String AUTHOR = "\u8bf7\u6c42\u6210\u529f -->";

    private static boolean isDebug = true;

    public static void debug(boolean isDebug) {
        Log.isDebug = isDebug;
    }

    public static void d(String tag, Map<Integer, Integer[]> map) {
        if (isDebug)
            android.util.Log.d(tag, AUTHOR + map);
    }

    public static void i(String tag, String message) {
        if (isDebug)
            android.util.Log.i(tag, AUTHOR + message);
    }

    public static void iJsonFormat(String tag, String jsonFormat, boolean printRaw) {
        if (isDebug && !TextUtils.isEmpty(jsonFormat)) {
            if (printRaw)
                android.util.Log.i(tag, AUTHOR + jsonFormat);
            // With printRaw true, the same text is logged twice: first as received, then after
            // StringUtils.convertUnicode and JsonUtils.format.
            jsonFormat = JsonUtils.format(StringUtils.convertUnicode(jsonFormat));
            android.util.Log.i(tag, AUTHOR + "\n" + jsonFormat);
        }
    }

    public static void w(String tag, String message) {
        if (isDebug)
            android.util.Log.w(tag, AUTHOR + message);
    }

    public static void e(String tag, String message) {
        if (isDebug)
            android.util.Log.e(tag, AUTHOR + message);
    }
}
