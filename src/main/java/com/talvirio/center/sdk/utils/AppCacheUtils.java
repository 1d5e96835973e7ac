package com.talvirio.center.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A second copy of saved logins: one file per key in the app's cache folder. */
public class AppCacheUtils {

    private final File mDir;

    private AppCacheUtils(File dir) {
        this.mDir = dir;
    }

    /** The cache, or null when there is no context or its folder cannot be made. */
    public static AppCacheUtils get(Context context) {
        if (context == null) {
            return null;
        }
        // The folder lives under getCacheDir, which the system may clear, so values here can
        // vanish.
        File dir = new File(context.getCacheDir(), "AppCacheUtils");
        // isDirectory is checked first so that an existing folder, for which mkdirs returns false,
        // still counts.
        return dir.isDirectory() || dir.mkdirs() ? new AppCacheUtils(dir) : null;
    }

    public void put(String key, String value) {
        // The key is used as a file name, so it must not hold a path separator; writing replaces
        // the whole file.
        try (FileOutputStream out = new FileOutputStream(new File(mDir, key))) {
            // A null value is stored as an empty file and read back as "", not null.
            out.write(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e("AppCacheUtils put " + key + ": " + e);
        }
    }

    /** The value, or null when the key was never put. */
    public String getString(String key) {
        File file = new File(mDir, key);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so the loop runs until the array is full or
            // the file ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are used, in case the file shrank meanwhile.
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e("AppCacheUtils get " + key + ": " + e);
            return null;
        }
    }

    public boolean remove(String key) {
        // The result is false when the file was missing or could not be deleted.
        return new File(mDir, key).delete();
    }
}
