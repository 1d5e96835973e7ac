/*
 * Parses JSON text into a given class through one shared, reused Gson instance.
 */
package com.talvirio.center.sdk.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
