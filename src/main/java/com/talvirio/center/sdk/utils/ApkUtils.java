/*
 * Static helpers that check whether a package is installed on the device and launch an installed
 * app by its package name.
 */
package com.talvirio.center.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：ApkUtils
 * 功能描述：判断安装包信息
 */
public class ApkUtils {
	
	
	/**
	 * @param context
	 * @param packageName
	 * @return 判断安装包
	 */
	public static boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// Flag 0 asks for basic package entries; the names are copied into a list and searched
		// linearly.
		List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		if (packageInfo != null) {
			for (int i = 0; i < packageInfo.size(); i++) {
				packageNames.add(packageInfo.get(i).packageName);
			}
		}
		return packageNames.contains(packageName);
	}

	/**
	 * 启动应用
	 * @param context
	 * @param packageName
	 */
	public static void startAppByPackageName(final Context context, final String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launchable activity gives a null intent, so the call does nothing.
		if (intent == null) {
			return;
		}
		// NEW_TASK lets the launch work when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
