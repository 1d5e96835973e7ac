package com.talvirio.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SDKTools {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The asset's key=value settings, or null when it cannot be read. */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        return com.talvirio.center.sdk.utils.SDKTools.getAssetPropConfig(context, fileName);
    }

    /** The asset's whole text, or null when it cannot be read. */
    public static String getAssetConfigs(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            XHHDLogger.getInstance().e("getAssetConfigs " + fileName + ": " + e);
            return null;
        }
    }

    /** The manifest's meta-data value as text, or null. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The channel in the package's "META-INF/prefix..." entry. */
    public static String getLogicChannel(Context context, String prefix) {
        return com.talvirio.webtool.utils.SDKTools.getChannelV1(context, prefix);
    }

    /** The channel the package carries, as the web tool reads it. */
    public static String getChannelS(Context context) {
        return com.talvirio.webtool.utils.SDKTools.getLogicChannel(context);
    }
}
