/*
 * Each getter opens the named SharedPreferences store in the given mode and reads one key,
 * returning the default when the key is absent. Double and char have no native preference type, so
 * they are read back from the text SharePrefSet writes for them. A key that holds another type
 * throws ClassCastException from the typed getters.
 */
package com.talvirio.center.sdk.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads a value from the named preference store; double and char are kept as text. */
public class SharePrefGet {

    private static SharedPreferences node(Context context, String nodeName, int mode) {
        return context.getSharedPreferences(nodeName, mode);
    }

    public static int getIntParam(Context context, String nodeName, String key, int defaultValue, int mode) {
        return node(context, nodeName, mode).getInt(key, defaultValue);
    }

    public static long getLongParam(Context context, String nodeName, String key, long defaultValue, int mode) {
        return node(context, nodeName, mode).getLong(key, defaultValue);
    }

    public static float getFloatParam(Context context, String nodeName, String key, float defaultValue, int mode) {
        return node(context, nodeName, mode).getFloat(key, defaultValue);
    }

    public static boolean getBoolParam(Context context, String nodeName, String key, boolean defaultValue, int mode) {
        return node(context, nodeName, mode).getBoolean(key, defaultValue);
    }

    public static String getStringParam(Context context, String nodeName, String key, String defaultValue, int mode) {
        return node(context, nodeName, mode).getString(key, defaultValue);
    }

    public static double getDoubleParam(Context context, String nodeName, String key, double defaultValue, int mode) {
        String value = node(context, nodeName, mode).getString(key, null);
        // Text written by String.valueOf(double) parses back to the same value. Text that is not a
        // number throws NumberFormatException rather than returning the default.
        return value == null ? defaultValue : Double.parseDouble(value);
    }

    public static char getCharParam(Context context, String nodeName, String key, char defaultValue, int mode) {
        String value = node(context, nodeName, mode).getString(key, null);
        // Only the first character is used. An empty string falls back to the default, as a
        // missing key does.
        return value == null || value.isEmpty() ? defaultValue : value.charAt(0);
    }
}
