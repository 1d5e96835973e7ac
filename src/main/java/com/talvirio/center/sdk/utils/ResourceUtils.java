package com.talvirio.center.sdk.utils;

import android.content.Context;

/** Looks the account centre's resources up by name in the app's package. */
public class ResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        // This looks only in the app's own package and returns 0 when no resource has that name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /** The text of the string resource of that name, or "" when there is none. */
    public static String getValueStringByResId(Context context, String name) {
        int id = getStringId(context, name);
        // 0 means not found, and getString(0) would throw, so empty text is returned instead.
        return id == 0 ? "" : context.getString(id);
    }
}
