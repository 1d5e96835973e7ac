/*
 * Sets up the process-wide crash handling and forwards the Application lifecycle to the
 * XhhdFuseSDK singleton. onCreate installs mHandler as the default uncaught-exception handler
 * before the SDK's own onAppCreate runs, so the handler also catches crashes during SDK setup. On
 * a crash the handler writes the stack trace to the logger and to a file on external storage. It
 * then tries to relaunch the launcher activity of the package that owns the top task. Finally it
 * calls exit(), which finishes the activities registered through addActivity and kills the
 * process.
 */
package com.talvirio.gamesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Environment;

import com.talvirio.gamesdk.utils.XHHDLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class XHHDApplication extends Application {		
	/**
	 * Activities registered through addActivity and dropped through removeActivity; exit()
	 * finishes each one before killing the process.
	 */
	private ArrayList<Activity> list  = new ArrayList<>();
	
	/**
	 * Returns the package of the top task's activity, or null when getRunningTasks gives null or
	 * an empty list.
	 */
	protected String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) asks only for the single topmost task, and the top activity's package
		// is read from it.
		if (manager.getRunningTasks(1) != null && !manager.getRunningTasks(1).isEmpty()) {
			ActivityManager.RunningTaskInfo taskInfo = manager.getRunningTasks(1).get(0);
			String shortClassName = taskInfo.topActivity.getShortClassName();
			String className = taskInfo.topActivity.getClassName();
			return taskInfo.topActivity.getPackageName();
		}
		return null;
	}

	/**
	 * Starts the launcher activity of the given package in a new task, using the first result of
	 * the ACTION_MAIN and CATEGORY_LAUNCHER query. It throws NameNotFoundException if the package
	 * is not installed.
	 */
	private void openApp(String appPackageName) throws PackageManager.NameNotFoundException {
		PackageInfo pi = getPackageManager().getPackageInfo(appPackageName, 0);

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);

		ResolveInfo resolveInfo = getPackageManager().queryIntentActivities(resolveIntent, 0).iterator()
				.next();

		if (resolveInfo != null) {
			String packageName = resolveInfo.activityInfo.packageName;
			String className = resolveInfo.activityInfo.name;

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the Application
			// context, which has no task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ComponentName cn = new ComponentName(packageName, className);

			intent.setComponent(cn);
			startActivity(intent);
		}
	}

	private static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/studio_/log/";
	/**
	 * Evaluated once when the class initializes, so every crash in one process appends to the same
	 * file named after that moment.
	 */
	private static final String LOG_NAME = getCurrentDateString() + "_sdk_studio.txt";

	/**
	 * Runs on the crashing thread. The order matters: the log is written first, then the app is
	 * relaunched, and the process is killed last, because exit() never returns.
	 */
	private Thread.UncaughtExceptionHandler mHandler = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(Thread thread, Throwable ex) {
			writeErrorLog(ex);
			String currentPkgName = getTopActivity(getApplicationContext());
			if(currentPkgName != null) {
				try {
					openApp(currentPkgName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			exit();
		}
	};

	protected void writeErrorLog(Throwable ex) {
		XHHDLogger.getInstance().e("-writeErrorLog-");
		ByteArrayOutputStream baos = null;
		PrintStream ps = null;
		String info = null;
		try {
			baos = new ByteArrayOutputStream();
			ps = new PrintStream(baos);
			// Printing the trace into an in-memory stream turns it into a String. If this fails,
			// info stays null, and the file write below then fails inside its own try.
			ex.printStackTrace(ps);
			byte[] data = baos.toByteArray();
			info = new String(data);
			XHHDLogger.getInstance().e("-writeErrorLog-  info : " + info);
		} catch (Exception e) {
			XHHDLogger.getInstance().e("-->" + e.toString());
		} finally {
			XHHDLogger.getInstance().e("writeErrorLog-->  "+info);
			try {
				if( ps != null ) {
					ps.close();
				}
				if( baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				XHHDLogger.getInstance().e("-->" + e.toString());
			}
		}
		try {
			XHHDLogger.getInstance().setTesting(4086, 4,"\u00b7\u00b7\u00b7:\n" + info);
			File dir = new File( LOG_DIR );

			if (!dir.exists()) {
				dir.mkdirs();
			}

			// create log file
			File logFile = new File(dir, LOG_NAME);
			// The second argument opens the file in append mode, so repeated crashes accumulate in
			// one file instead of overwriting it.
			FileOutputStream fos = new FileOutputStream(logFile,
					true);

			// write string to log
			fos.write(info.getBytes());
			fos.close();

		} catch (FileNotFoundException e) {
			XHHDLogger.getInstance().e("-->" + e.toString());
		} catch (IOException e) {
			XHHDLogger.getInstance().e("-->" + e.toString());
		} catch (Exception e) {
			XHHDLogger.getInstance().e("-->" + e.toString());
		}
	}

	/**
	 * Formats the current time in the default locale as yyyy-MM-dd_HH-mm-ss. It has no colons or
	 * spaces, so it can be used in a file name.
	 */
	private static String getCurrentDateString() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
		Date curDate = new Date();
		return sdf.format(curDate);
	}

	public void removeActivity(Activity a) {
		list.remove(a);
	}

	public void addActivity(Activity a) {
		list.add(a);
	}

	public void exit() {
		for (Activity activity : list) {
			if (activity != null) {
				activity.finish();
			}
		}	
		// Kills this process immediately once the tracked activities have been asked to finish.
		android.os.Process.killProcess(android.os.Process.myPid());
	}	
	
	@Override
	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(mHandler);
		// Only runs after super.onCreate(). Each override below follows the same pattern: the
		// framework call first, then the matching XhhdFuseSDK hook.
		XhhdFuseSDK.getInstance().onAppCreate(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		XhhdFuseSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		XhhdFuseSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		XhhdFuseSDK.getInstance().onAPPTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		XhhdFuseSDK.getInstance().onAppTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		XhhdFuseSDK.getInstance().onAppLowMemory();
	}
}
