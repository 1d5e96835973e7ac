/*
 * Loads classes and resources from a plugin APK that ships in the app's assets. loadPlugin copies
 * that asset into the cache directory, which also records the path in preferences, and continues
 * only when the copy exists. It then builds a DexClassLoader, reads PackageInfo through the
 * package manager and creates a Resources object over the APK with AssetManager.addAssetPath via
 * reflection. getClassLoader, getPackageInfo and getResource return null until loadPlugin has
 * reached that step. parseReceivers uses the platform's PackageParser through reflection to
 * instantiate the APK's declared receivers with the plugin class loader and register each one for
 * its intent filters.
 */
package com.talvirio.gamesdk.plugin;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.talvirio.gamesdk.utils.XHHDLogger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class PluginManager {

    /**
     * Set by loadPlugin and used by every helper below, so loadPlugin must run before any of them.
     */
    private Application application;
    private DexClassLoader loader;
    private Resources resources;
    private PackageInfo packageInfo;
    private String apkPath;

    /**
     * The JVM initialises this holder class on the first getInstance call, which creates INSTANCE
     * lazily and once only.
     */
    public static class PluginManagerInstance {
        private static final PluginManager INSTANCE = new PluginManager();
    }

    public static PluginManager getInstance() {
        return PluginManagerInstance.INSTANCE;
    }

    public void loadPlugin(Application mApplication) {
        application = mApplication;
        apkPath = getApkPathSharedPre();
        // An empty path means the asset copy failed, because getAssetsCacheFile returns "" on any
        // exception. The loader, package info and resources keep their previous values.
        if (TextUtils.isEmpty(apkPath)) {
            XHHDLogger.getInstance()
                    .e("apk的路径为空");
            return;
        }
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            XHHDLogger.getInstance().e("apk文件为空");
            return;
        }
        loadPathToPlugin();
    }

    /**
     * All three steps read the apkPath field, so it must be set before this runs.
     */
    private void loadPathToPlugin() {
        //创建DexClassLoader(作用域是apk中所有的class)
        loader = createDexClassLoader(apkPath);
        //创建packageInfo
        packageInfo = createPackageInfo();
        //加载出应用程序的所有资源
        resources = loadApkResources(apkPath);
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }


    private DexClassLoader createDexClassLoader(String path) {
        //输出目录
        String dexOutDirPath = application.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
        XHHDLogger.getInstance()
                .e("dexOutDirPath:" + dexOutDirPath);
        return new DexClassLoader(path, dexOutDirPath, null, application.getClassLoader());
    }


    /**
     * 加载apk中的资源
     */
    private Resources loadApkResources(String dexPath) {
        try {
            // Any reflection failure is caught and null is returned, which getResource then passes
            // on. The Resources take their display metrics and configuration from the host
            // application.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPathMethod = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPathMethod.setAccessible(true);
            addAssetPathMethod.invoke(assetManager, dexPath);
            return new Resources(assetManager, application.getResources()
                    .getDisplayMetrics(), application
                    .getResources().getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析动态下发receiver的信息
     */
    private void parseReceivers(String dexPath) {
        try {
            Class packageParserClass = Class.forName("android.content.pm.PackageParser");
            Method parsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage", File.class, int.class);
            Object packageParser = packageParserClass.newInstance();
            // Parses the whole archive so its declared receivers and their intent filters can be
            // read from the parsed package.
            Object packageObj = parsePackageMethod.invoke(packageParser, new File(dexPath), PackageManager.GET_ACTIVITIES);

            List receivers = (List) packageObj.getClass().getDeclaredField("receivers").get(packageObj);
            //component    android.content.pm.PackageParser$Component
            Field intents = Class.forName("android.content.pm.PackageParser$Component").getDeclaredField("intents");

            Class packageUserStateClass = Class.forName("android.content.pm.PackageUserState");
            Object defaultUserState = packageUserStateClass.newInstance();
            Class userHandler = Class.forName("android.os.UserHandle");
            Method getCallingUserIdMethod = userHandler.getDeclaredMethod("getCallingUserId");
            // The calling user's id is passed to generateActivityInfo together with a default
            // PackageUserState.
            int userId = (int) getCallingUserIdMethod.invoke(null);

            Class receiverClass = Class.forName("android.content.pm.PackageParser$Activity");
            Method generateReceiverMethod = packageParserClass.getMethod("generateActivityInfo", receiverClass, int.class, packageUserStateClass, int.class);
            for (Object resolveInfoObj : receivers) {
                // The class named in the generated ActivityInfo is loaded through the plugin
                // loader and needs a public no-argument constructor. One receiver object is
                // registered once for each of its filters.
                ActivityInfo receiverInfo = (ActivityInfo) generateReceiverMethod.invoke(packageParser, resolveInfoObj, 0, defaultUserState, userId);
                BroadcastReceiver receiver = (BroadcastReceiver) getClassLoader().loadClass(receiverInfo.name).newInstance();
                List<IntentFilter> filters = (List<IntentFilter>) intents.get(resolveInfoObj);
                for (IntentFilter filter : filters) {
                    application.registerReceiver(receiver, filter);
                }
            }

        } catch (Exception e) {
            // Any failure stops the loop, and receivers registered before it stay registered.
            e.printStackTrace();
        }
    }

    private PackageInfo createPackageInfo() {
        PackageManager pm = application.getPackageManager();
        // getPackageArchiveInfo returns null when the archive cannot be parsed, and getPackageInfo
        // then returns null.
        return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }

    public ClassLoader getClassLoader() {
        return loader;
    }

    public Resources getResource() {
        return resources;
    }

    /**
     * Each call copies the asset again and stores the resulting path under "apkPath", which is ""
     * when the copy failed. commit writes the value synchronously before the path is returned.
     */
    private String getApkPathSharedPre() {
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "ghgiglapk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.apply();
        String s = getAssetsCacheFile(application, "dalmetro.apk");
        editor.putString("apkPath", s);
        editor.commit();
        XHHDLogger.getInstance()
                .e("apkPath:" + s);
        return s;
    }

    /**
     * Overwrites any earlier copy of the file in the cache directory. The return inside try still
     * runs the finally block, so both streams are closed on success and on failure.
     */
    private String getAssetsCacheFile(Context mContext, String fileName) {
        File mCacheFile = new File(mContext.getCacheDir(), fileName);
        FileOutputStream os = null;
        InputStream is = null;
        try {
            is = mContext.getAssets().open(fileName);
            os = new FileOutputStream(mCacheFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop, and each chunk holds at most
            // 1024 bytes.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            return mCacheFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
