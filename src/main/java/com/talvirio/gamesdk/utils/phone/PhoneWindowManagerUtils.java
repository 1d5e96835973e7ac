package com.talvirio.gamesdk.utils.phone;

import android.content.Context;
import android.util.DisplayMetrics;

/** The size of the screen the game runs on. */
public class PhoneWindowManagerUtils {

    private final DisplayMetrics mMetrics;

    private PhoneWindowManagerUtils(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public static PhoneWindowManagerUtils getInstance(Context context) {
        return new PhoneWindowManagerUtils(context);
    }

    public int getWindowHeight() {
        return mMetrics.heightPixels;
    }
}
