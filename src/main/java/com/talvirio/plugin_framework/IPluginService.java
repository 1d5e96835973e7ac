/*
 * Declares Service lifecycle methods under pluginOn names, matching the parameters and results of
 * onCreate, onStart, onStartCommand, onBind, onUnbind and onDestroy. init receives the plugin APK
 * path, service class name, host Service, class loader, package info, a launcher flag and a start
 * type.
 */
package com.talvirio.plugin_framework;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

/**
 * 插件Service需要继承这个Service
 */
public interface IPluginService extends IPlugin{

    void init(String apkPath, String serviceClassName, Service proxyService,
                     ClassLoader classLoader, PackageInfo packageInfoCache, boolean mPluginLauncherStatus, String startType);

    void pluginOnCreate();

    void pluginOnStart(Intent intent, int startId);

    int pluginOnStartCommand(Intent intent, int flags, int startId);

    IBinder pluginOnBind(Intent intent);

    boolean pluginOnUnbind(Intent intent);

    void pluginOnDestroy();
}
