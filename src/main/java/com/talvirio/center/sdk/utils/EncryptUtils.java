package com.talvirio.center.sdk.utils;

import android.content.Context;

public class EncryptUtils {

    /** The device's MAC address, as UtilTools reads it. */
    public static String getMAC(Context context) {
        // This delegates to UtilTools.getMac, and nothing is done to the value here.
        return UtilTools.getMac(context);
    }
}
