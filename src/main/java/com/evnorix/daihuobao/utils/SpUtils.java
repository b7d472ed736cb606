/*
 * Wraps the private SharedPreferences file FILE_NAME. putData picks the editor method from the
 * value's runtime type, and getData picks the getter from the default's type.
 */
package com.evnorix.daihuobao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings. A value is stored with the type it is given and read back with the type
 * of the default.
 */
public class SpUtils {

    private static final String FILE_NAME = "daihuobao";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // A Double, a String or any other object is stored as its toString() text, and null is
        // stored as "", so such a value reads back only through getString or a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? "" : value.toString());
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        // A key stored under another type makes the SharedPreferences getter throw
        // ClassCastException, so the default must match the type that putData used.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }
}
