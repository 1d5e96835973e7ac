package com.talvirio.gamesdk.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** The SDK's saved values: text, and Serializable objects kept as Base64 text. */
public class XHHDSharedPreferencess {

    private static final String NAME = "xhhd_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveSharedPreferences(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getSharedPreferences(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void saveSharedPreferencesByObject(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject((Serializable) value);
            out.close();
            saveSharedPreferences(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot save " + key, e);
        }
    }

    /** The object saved under the key, or null when there is none or it cannot be read. */
    public static Object getSharedPreferencesByObject(Context context, String key) {
        String text = getSharedPreferences(context, key, null);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
