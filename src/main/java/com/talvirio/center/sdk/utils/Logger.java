/*
 * Writes messages to Android's log under one shared tag, but only when a marker file exists in
 * FileUtil's storage directory.
 */
package com.talvirio.center.sdk.utils;

import android.util.Log;

import java.io.File;

public class Logger {

	private static final String TAG = "xianyusdk";
	private static final String DEBUG_FILE_CONFIG_PATH = FileUtil.getStorageDirectory() + File.separator + "banana.ab";
	/**
	 * This is evaluated once at class load, so adding or removing the file takes effect only after
	 * a restart. It must stay below DEBUG_FILE_CONFIG_PATH, because static fields initialise in
	 * order and isOpenDebug would otherwise read a null path.
	 */
	private static final boolean IS_OPEN_DEBUG = isOpenDebug();
	private static final int TAG_LOG = 0xfffc;

	private static boolean isOpenDebug() {
		if (FileUtil.isFileExist(DEBUG_FILE_CONFIG_PATH)) {
			return true;
		} else {
			return false;
		}
	}

	public static void i(String msg) {
		if (IS_OPEN_DEBUG) {
			Log.i(TAG, "---------->" + msg);
		}
	}

	public static void d(String msg) {
		if (IS_OPEN_DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (IS_OPEN_DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (IS_OPEN_DEBUG) {
			Log.e(tag, msg);
		}
	}

}
