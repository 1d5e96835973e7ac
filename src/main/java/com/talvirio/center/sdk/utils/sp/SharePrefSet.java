/*
 * Each setter opens an editor on the named store, puts one key and saves it with apply. apply
 * updates memory at once and writes to disk in the background. Double and char are stored as their
 * String.valueOf text, for example 2.5 as "2.5", so SharePrefGet must read those keys as strings.
 */
package com.talvirio.center.sdk.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/** Writes a value to the named preference store; double and char are kept as text. */
public class SharePrefSet {

    private static SharedPreferences.Editor edit(Context context, String nodeName, int mode) {
        return context.getSharedPreferences(nodeName, mode).edit();
    }

    public static void setIntParam(Context context, String nodeName, String key, int value, int mode) {
        edit(context, nodeName, mode).putInt(key, value).apply();
    }

    public static void setLongParam(Context context, String nodeName, String key, long value, int mode) {
        edit(context, nodeName, mode).putLong(key, value).apply();
    }

    public static void setFloatParam(Context context, String nodeName, String key, float value, int mode) {
        edit(context, nodeName, mode).putFloat(key, value).apply();
    }

    public static void setBoolParam(Context context, String nodeName, String key, boolean value, int mode) {
        edit(context, nodeName, mode).putBoolean(key, value).apply();
    }

    public static void setStringParam(Context context, String nodeName, String key, String value, int mode) {
        // A null value removes the key, as putString with null does.
        edit(context, nodeName, mode).putString(key, value).apply();
    }

    public static void setDoubleParam(Context context, String nodeName, String key, double value, int mode) {
        edit(context, nodeName, mode).putString(key, String.valueOf(value)).apply();
    }

    public static void setCharParam(Context context, String nodeName, String key, char value, int mode) {
        edit(context, nodeName, mode).putString(key, String.valueOf(value)).apply();
    }
}
