/*
 * Static facade that forwards each app-info query to AppUtil and returns its result, except
 * getAppVersionCode, which turns the numeric code into a String. Every method needs a Context, and
 * the three that take a package name query that package instead of the calling app.
 */
package com.talvirio.gamesdk.utils;

import android.content.Context;
import android.content.pm.Signature;

import com.talvirio.gamesdk.utils.phone.AppUtil;

public
class Ut {

    public static Signature[] getSignature(Context context, String packageName) {
        return AppUtil.getSignature(context,packageName);
    }

    public static String getPkgName(Context context) {
        return AppUtil.getPkgName(context);
    }

    public static String getAppName(Context context) {
        return AppUtil.getAppName(context);
    }

    public static String getAppVersionName(Context context) {
        return AppUtil.getAppVersionName(context);
    }

    /**
     * String.valueOf gives the decimal text of the code, so a version code of 12 comes back as
     * "12".
     */
    public static String getAppVersionCode(Context context) {
        return String.valueOf(AppUtil.getAppVersionCode(context));
    }

    public static int getVersionCode(Context context, String packageName) {
        return AppUtil.getVersionCode(context, packageName);
    }

    public static String getVersionName(Context context, String packageName) {
        return AppUtil.getVersionName(context, packageName);
    }
}
