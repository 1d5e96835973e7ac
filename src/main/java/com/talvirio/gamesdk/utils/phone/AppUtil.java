/*
 * Answers questions about installed packages and running tasks through PackageManager and
 * ActivityManager: resource ids, signatures, names, versions, install paths, manifest meta-data,
 * requested permissions, and whether the home screen or a given activity is in front. It can also
 * launch and stop other apps. Most package lookups go through getPackageInfo, which returns null
 * for a null context, an empty package name or a package that cannot be found. Each public getter
 * turns that null into its own fallback, such as "uk", -1, "", null or false. No state is kept
 * between calls.
 */
package com.talvirio.gamesdk.utils.phone;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {

	/**
	 * Fallback text returned by several getters when a value cannot be read.
	 */
	private static final String UNKNOW = "uk";

	/**
	 * True only when the package of the top activity in the most recent task is one of the
	 * home-screen packages. A null context, no home package or an empty task list gives false.
	 */
	public static boolean isHome(Context context)
    {
        if (context != null)
        {
            List<String> homeList = getHomes(context);
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null)
            {
                List<RunningTaskInfo> runningTaskInfo = mActivityManager
                        .getRunningTasks(1);
                if (homeList != null && homeList.size() > 0 &&
                        runningTaskInfo != null && runningTaskInfo.size() > 0)
                {
                    return homeList.contains(runningTaskInfo.get(0).topActivity
                            .getPackageName());
                }
            }
        }

        return false;
    }

    /**
     * 获得属于桌面的应用的应用包名称
     *
     * @return 返回包含所有包名的字符串列表
     */
    private static List<String> getHomes(Context context)
    {
        // Lists the packages of activities that resolve the home intent (ACTION_MAIN with
        // CATEGORY_HOME). A package with several such activities appears more than once, and each
        // name is also printed to standard output.
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo)
        {
            names.add(ri.activityInfo.packageName);
            System.out.println(ri.activityInfo.packageName);
        }
        return names;
    }

	/**
	 * Uses the app's own package; a null context gives -1.
	 */
	public static int getResourceId(Context context, String name, String type) {

		if (context == null) {
			return -1;
		} else {
			return getResourceId(context, name, type, context.getPackageName());
		}
	}

	/**
	 * Looks the name up in the target package's resources, e.g. name "ic_launcher" with type
	 * "drawable". -1 means bad input or a package that cannot be found. Resources.getIdentifier
	 * itself returns 0 when the name does not exist, so both -1 and 0 mean no resource.
	 */
	public static int getResourceId(Context context, String name, String type, String pkgName) {

		int id = -1;

		if (context != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(pkgName)) {
			try {
				PackageManager manager = getPackageManager(context);
				if (manager != null) {
					Resources res = manager.getResourcesForApplication(pkgName);
					if (res != null) {
						id = res.getIdentifier(name, type, pkgName);
					}
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return id;
	}

	public static Signature[] getSignature(Context context) {

		if (context == null) {
			return null;
		} else {
			return getSignature(context, context.getPackageName());
		}
	}

	/**
	 * Reads the signatures requested with GET_SIGNATURES; null when the package cannot be found.
	 */
	public static Signature[] getSignature(Context context, String pkgName) {

		PackageInfo packageInfo = getPackageInfo(context, pkgName, PackageManager.GET_SIGNATURES);
		if (packageInfo != null) {
			return packageInfo.signatures;
		}

		return null;
	}

	/**
	 * Returns "uk" rather than null when the context is null or yields an empty name.
	 */
	public static String getPkgName(Context context) {

		String name = null;
		if (context != null) {
			name = context.getPackageName();
		}

		if (TextUtils.isEmpty(name)) {
			return UNKNOW;
		}

		return name;
	}

	/**
	 * A null context gives null, while missing package info gives "uk". The label is loaded from
	 * the application info through the package manager.
	 */
	public static String getAppName(Context context) {

		if (context == null) {
			return null;
		} else {
			PackageManager pkgManager = getPackageManager(context);
			ApplicationInfo appInfo = getApplicationInfo(context, context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
			if (pkgManager != null && appInfo != null) {
				return appInfo.loadLabel(pkgManager).toString();
			}
		}

		return UNKNOW;
	}

	/**
	 * A null context gives null and a missing package gives "uk", so callers see two different
	 * fallbacks.
	 */
	public static String getAppVersionName(Context context) {

		if (context == null) {
			return null;
		} else {
			PackageInfo packageInfo = getPackageInfo(context, context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
			if (packageInfo == null) {
				return UNKNOW;
			} else {
				return packageInfo.versionName;
			}
		}
	}

	/**
	 * Gives -1 both for a null context and for a package that cannot be found.
	 */
	public static int getAppVersionCode(Context context) {

		if (context == null) {
			return -1;
		} else {
			PackageInfo packageInfo = getPackageInfo(context, context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
			if (packageInfo != null) {
				return packageInfo.versionCode;
			} else {
				return -1;
			}
		}
	}

	public static int getVersionCode(Context context, String pkgName) {

		PackageInfo packageInfo = getPackageInfo(context, pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
		if (packageInfo != null) {
			return packageInfo.versionCode;
		}

		return -1;
	}

	/**
	 * Unlike getAppVersionName, a missing package here gives an empty string rather than "uk".
	 */
	public static String getVersionName(Context context, String pkgName) {

		PackageInfo packageInfo = getPackageInfo(context, pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
		if (packageInfo != null) {
			return packageInfo.versionName;
		}

		return "";
	}

	/**
	 * sourceDir is the path of the installed APK file; "uk" when the package cannot be found.
	 */
	public static String getApkInstallDir(Context context, String pkgName) {

		ApplicationInfo appInfo = getApplicationInfo(context, pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
		if (appInfo != null) {
			return appInfo.sourceDir;
		} else {
			return UNKNOW;
		}
	}

	/**
	 * A package counts as present when getPackageInfo succeeds. The GET_UNINSTALLED_PACKAGES flag
	 * also lets packages that were uninstalled but kept their data be found.
	 */
	public static boolean checkApkExist(Context context, String pkgName) {
		return getApplicationInfo(context, pkgName, PackageManager.GET_UNINSTALLED_PACKAGES) != null;
	}

	/**
	 * A null context returns "uk", not defaultValue.
	 */
	public static String getMetaData(Context context, String key, String defaultValue) {

		if (context == null) {
			return UNKNOW;
		} else {
			return getMetaData(context, context.getPackageName(), key, defaultValue);
		}
	}

	/**
	 * GET_META_DATA is needed for metaData to be filled. Values go through String.valueOf, so an
	 * integer entry 42 comes back as "42". defaultValue is returned for an empty key or a key that
	 * is not present.
	 */
	public static String getMetaData(Context context, String pkgName, String key, String defaultValue) {

		ApplicationInfo appInfo = getApplicationInfo(context, pkgName, PackageManager.GET_META_DATA);
		Bundle metaData = null;
		if (appInfo != null) {
			metaData = appInfo.metaData;
		}

		if (metaData != null && !TextUtils.isEmpty(key) && metaData.containsKey(key)) {
			return String.valueOf(metaData.get(key));
		}

		return defaultValue;
	}

	public static boolean hasPermission(Context context, String permission) {
		// context is dereferenced directly here, so a null context throws NullPointerException
		// instead of returning false.
		return hasPermission(context, context.getPackageName(), permission);
	}

	public static boolean hasPermission(Context context, String pkgName, String permission) {

		// Scans requestedPermissions, so true means the permission is declared in the package's
		// manifest, not that it has been granted. An empty permission gives false.
		PackageInfo packageInfo = getPackageInfo(context, pkgName, PackageManager.GET_PERMISSIONS);

		boolean hasPermission = false;
		if (packageInfo != null && !TextUtils.isEmpty(permission)) {
			String[] permissions = packageInfo.requestedPermissions;
			if (permissions != null && permissions.length > 0) {
				for (String temp : permissions) {
					if (permission.equals(temp)) {
						hasPermission = true;
						break;
					}
				}
			}
		}

		return hasPermission;
	}

	public static boolean startApplication(Context context, String pkgName) {

		// Launches through the package's launch intent; false when the package cannot be found or
		// has no launcher activity.
		if (checkApkExist(context, pkgName)) {
			PackageManager manager = context.getPackageManager();
			if (manager != null) {
				Intent intent = manager.getLaunchIntentForPackage(pkgName);
				if (intent != null) {
					context.startActivity(intent);
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * 关闭应用
	 */
	public static boolean stopApplication(Context context, String pkgName) {
		// Refuses the caller's own package, compared ignoring case. killBackgroundProcesses only
		// asks the system to end background processes, so true means the request was made.
		if (checkApkExist(context, pkgName) && !context.getPackageName().equalsIgnoreCase(pkgName)) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (manager != null) {
				manager.killBackgroundProcesses(pkgName);
				return true;
			}
		}
		return false;
	}

	private static ApplicationInfo getApplicationInfo(Context context, String pkgName, int flag) {

		// Follows the same null rules as getPackageInfo and returns the application part of the
		// package info.
		PackageInfo packageInfo = getPackageInfo(context, pkgName, flag);
		if (packageInfo == null) {
			return null;
		} else {
			return packageInfo.applicationInfo;
		}
	}

	private static PackageInfo getPackageInfo(Context context, String pkgName, int flag) {

		// Shared lookup behind most getters. NameNotFoundException is printed and turned into
		// null, so callers only need a null check.
		if (context != null && !TextUtils.isEmpty(pkgName)) {
			try {
				PackageManager manager = getPackageManager(context);
				if (manager != null) {
					return manager.getPackageInfo(pkgName, flag);
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	private static PackageManager getPackageManager(Context context) {
		// Returns null for a null context; callers that use the result directly still need a
		// non-null context.
		if (context == null) {
			return null;
		} else {
			return context.getPackageManager();
		}
	}
	/**
	 * 获取未安装的APK版本号
	 */
	public static int getUnInstallApkVerCode(Context context,String param){
		// param is the path of an APK file that need not be installed, and -1 is returned when the
		// archive cannot be parsed. getPackageManager returns null for a null context and that
		// result is dereferenced here, so a null context throws.
		int unInstallVerCode=-1;
		PackageInfo packageInfo= getPackageManager(context).getPackageArchiveInfo(param, PackageManager.GET_ACTIVITIES);
		if (packageInfo!=null) {
			unInstallVerCode=packageInfo.versionCode;
			return unInstallVerCode;
		}
		return unInstallVerCode;
	}
	/**
	 * 获取正在运行的任务列表
	 */
	public static List<RunningTaskInfo> getRuningTaskInfo(Context context) {
		// Returns up to 100 tasks from ActivityManager; null for a null context or when no
		// ActivityManager is available.
		if (context == null) {
			return null;
		} else {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				return am.getRunningTasks(100);
			}
		}
		return null;
	}
	/**
	 * 判断App当前界面是不是在最前面
	 * @param activityName 当前的APPActivity类名
	 */
	public static boolean isAppRunningTopActivity(Context context, String activityName) {
		// Compares the full class name of the first task's top activity with activityName exactly.
		// A null context or an empty name gives false.
		boolean isRunning = false;
		
		if (context == null || TextUtils.isEmpty(activityName)) {
			return isRunning;
		} else {
			List<RunningTaskInfo> list = getRuningTaskInfo(context);
			if (list != null && !list.isEmpty()) {
				ComponentName cpn = list.get(0).topActivity;
				String className = cpn.getClassName();
				if (!TextUtils.isEmpty(className) && className.equals(activityName)) {
					isRunning = true;
				}
			}
		}
		
		return isRunning;
	}

}
