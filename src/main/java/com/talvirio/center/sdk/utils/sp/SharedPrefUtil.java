/*
 * Fixes the store name and private mode, so callers pass only a key and a value. Each method
 * forwards to SharePrefSet or SharePrefGet. Writes use apply, and reads come from the same
 * in-memory store, so a read straight after a write sees the new value. No char variant is
 * offered.
 */
package com.talvirio.center.sdk.utils.sp;

import android.content.Context;

import com.talvirio.center.sdk.common.Consts;

/** The short form of the preference calls: the store Consts.Cache.CONFIG, private mode. */
public class SharedPrefUtil {

    /**
     * Every key used through this class lives in this one store. A key must keep a single type, or
     * a typed getter will throw ClassCastException.
     */
    private static final String NODE = Consts.Cache.CONFIG;

    public static void setIntParam(Context context, String key, int value) {
        SharePrefSet.setIntParam(context, NODE, key, value, Context.MODE_PRIVATE);
    }

    /**
     * Stored as text, so read it back with getDoubleParam. getFloatParam on this key would throw a
     * type error.
     */
    public static void setDoubleParam(Context context, String key, double value) {
        SharePrefSet.setDoubleParam(context, NODE, key, value, Context.MODE_PRIVATE);
    }

    public static void setStringParam(Context context, String key, String value) {
        SharePrefSet.setStringParam(context, NODE, key, value, Context.MODE_PRIVATE);
    }

    public static void setBoolParam(Context context, String key, boolean value) {
        SharePrefSet.setBoolParam(context, NODE, key, value, Context.MODE_PRIVATE);
    }

    public static void setFloatParam(Context context, String key, float value) {
        SharePrefSet.setFloatParam(context, NODE, key, value, Context.MODE_PRIVATE);
    }

    public static void setLongParam(Context context, String key, long value) {
        SharePrefSet.setLongParam(context, NODE, key, value, Context.MODE_PRIVATE);
    }

    public static int getIntParam(Context context, String key, int defValue) {
        return SharePrefGet.getIntParam(context, NODE, key, defValue, Context.MODE_PRIVATE);
    }

    public static long getLongParam(Context context, String key, long defValue) {
        return SharePrefGet.getLongParam(context, NODE, key, defValue, Context.MODE_PRIVATE);
    }

    public static float getFloatParam(Context context, String key, float defValue) {
        return SharePrefGet.getFloatParam(context, NODE, key, defValue, Context.MODE_PRIVATE);
    }

    public static double getDoubleParam(Context context, String key, double defValue) {
        return SharePrefGet.getDoubleParam(context, NODE, key, defValue, Context.MODE_PRIVATE);
    }

    public static boolean getBoolParam(Context context, String key, boolean defValue) {
        return SharePrefGet.getBoolParam(context, NODE, key, defValue, Context.MODE_PRIVATE);
    }

    public static String getStringParam(Context context, String key, String defValue) {
        return SharePrefGet.getStringParam(context, NODE, key, defValue, Context.MODE_PRIVATE);
    }

    /**
     * Removes only the given key and leaves the rest of the store. A missing key changes nothing.
     */
    public static void clearNode(Context context, String key) {
        context.getSharedPreferences(NODE, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
