package com.selromex.shanyan;

import android.content.Context;

import com.chuanglan.shanyan_sdk.AuthThemeConfig;

/** The look of the one-key login page, portrait (a dialog) and landscape. */
public class ConfigUtils {

    /**
     * The context is not used here, and only the flag passed to AuthThemeConfig differs from
     * getLandscapeUiConfig.
     */
    public static AuthThemeConfig getDialogUiConfig(Context context) {
        return new AuthThemeConfig(false);
    }

    public static AuthThemeConfig getLandscapeUiConfig(Context context) {
        return new AuthThemeConfig(true);
    }
}
