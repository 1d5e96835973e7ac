package com.talvirio.gamesdk.utils.phone;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
