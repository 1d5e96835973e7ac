/*
 * Two file-system helpers: the external storage root as an absolute path, and an existence check
 * that returns false for a null path.
 */
package com.talvirio.center.sdk.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    public static String getStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
