package com.talvirio.gamesdk.utils;

import android.content.Context;

public class ResourcesUtils {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
