/*
 * A Service that forwards its lifecycle callbacks to a loaded IPluginService, choosing the plugin
 * and its service class from extras of the incoming Intent. onBind, onStart and onStartCommand
 * call startPlugin first unless an earlier callback has set startPluginSuccess, and they forward
 * only when mPluginService is non-null. onUnbind and onDestroy forward whenever mPluginService is
 * held. startPlugin records the requested plugin name, service class, host-resource flag and
 * common activity name in fields. Once a plugin service is held, a later call only compares the
 * request against those fields. Subclasses supply getPluginName, which startActivity adds to
 * internal activity launches.
 */
package com.talvirio.gamesdk.plugin.plugin_tool;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.plugin_framework.IPluginService;

import java.io.File;

public abstract class ProxyService extends Service {
    // 要启动的插件服务的文件名
    private String mApkFilePath;
    // 要启动的插件服务的名称
    private String mPluginName;

    private String mPluginServiceName;

    // 是否使用宿主的资源
    private int mUseHostResources;

    private String mCommActName;

    // 加载的插件服务
    private IPluginService mPluginService = null;

    /**
     * Set by the first callback in which startPlugin succeeded and mPluginService was non-null;
     * once true, onBind and onStartCommand call the plugin directly without running startPlugin
     * again.
     */
    private boolean startPluginSuccess;


    public ProxyService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = null;
        if (startPluginSuccess){
            // Reached only after startPluginSuccess was set, which happens only where
            // mPluginService was already checked non-null.
            binder = mPluginService.pluginOnBind(intent);
        } else if (startPlugin(intent)&& mPluginService != null) {
            binder = mPluginService.pluginOnBind(intent);
            startPluginSuccess = true;
        }
        return binder;
    }

    @Override
    public void onStart(Intent intent, int startId) {

        if (startPlugin(intent) && mPluginService != null) {
            mPluginService.pluginOnStart(intent, startId);
            startPluginSuccess = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is what gets returned when the plugin is not started or no plugin
        // service is held.
        int ret = super.onStartCommand(intent, flags, startId);

        XHHDLogger.getInstance().d("onStartCommand::startPluginSuccess = "+startPluginSuccess);
        if (startPluginSuccess) {
            ret = mPluginService.pluginOnStartCommand(intent, flags, startId);
        } else if (startPlugin(intent) && mPluginService != null) {
            ret = mPluginService.pluginOnStartCommand(intent, flags, startId);
            startPluginSuccess = true;
        }
        return ret;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        boolean ret = false;
        // Forwarded without looking at startPluginSuccess; with no plugin service held, the result
        // is false.
        if (mPluginService != null) {
            ret = mPluginService.pluginOnUnbind(intent);
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        if (mPluginService != null) {
            mPluginService.pluginOnDestroy();
        }
    }

    protected abstract String getPluginName();

    @Override
    public void startActivity(Intent intent) {
        // Only intents carrying this flag get PLUGIN_NAME added; other intents go to the framework
        // unchanged.
        boolean isInternal = intent.getBooleanExtra("PARAM_START_PLUGIN_INTERNAL_ACTIVITIE", false);
        XHHDLogger.getInstance().d("startActivity::internal = " + isInternal);
        if (isInternal) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                XHHDLogger.getInstance().d("getPluginName() = " + getPluginName());
                // The bundle is written back through putExtras so the added name ends up in the
                // intent; an intent with no extras is passed on as it is.
                bundle.putString("PLUGIN_NAME", getPluginName());
                intent.putExtras(bundle);
            }
        }
        super.startActivity(intent);
    }



    /**
     * Returns false for a null intent, and also when a plugin service is already held and the
     * requested PLUGIN_NAME or LAUNCH_COMPONENT differs from the held one. For example, the same
     * name with a different service class gives false.
     */
    protected boolean startPlugin(Intent intent) {
        if (intent ==null){
            XHHDLogger.getInstance().d("startPlugin::intent is empty");
            return false;
        }
        intent.getBooleanExtra("LOG_ENABLE", true);
        String logTag = intent.getStringExtra("LOG_TAG");
        XHHDLogger.getInstance().d(logTag);

        XHHDLogger.getInstance().d("PluginProxyService.startPlugin intent = " + intent);
        String errInfo = null;
        // 插件名称
        String pluginName = intent.getStringExtra("PLUGIN_NAME");
        // 要启动的服务类名
        String launchService = intent.getStringExtra("LAUNCH_COMPONENT");
        // 已经加载过插件服务时，只判断是否为同一个插件服务
        if (mPluginService != null) {
            // The held service is reused rather than reinitialized, so within one instance of this
            // service a different plugin cannot replace the first one.
            return mPluginName.equals(pluginName) && mPluginServiceName.equals(launchService);
        }
        // The fields are overwritten before validation, so the requested name and service class
        // stay recorded even when the attempt fails.
        mApkFilePath = null;
        mPluginName = pluginName;

        mPluginServiceName = launchService;

        // Defaults to 0 when the extra is absent.
        mUseHostResources = intent.getIntExtra("USE_HOST_RESOURCES", 0);
        mCommActName = intent.getStringExtra("PARAM_COMM_ACT_NAME");

        // The checks run in order: missing parameters, then a missing file, then initPlugin. The
        // first failure sets errInfo, and the later steps are skipped.
        if (TextUtils.isEmpty(mPluginName) || TextUtils.isEmpty(mApkFilePath)) {
            errInfo = "Param missing!";
        } else if (!new File(mApkFilePath).exists()) {
            errInfo = "plugin file not exsist!";
        } else {
            try {
                // initPlugin returns null on success or an error message otherwise; pluginOnCreate
                // runs only in the null case.
                errInfo = initPlugin();
                if (errInfo == null) {
                    mPluginService.pluginOnCreate();
                }
            } catch (Exception e) {

            }
        }

        if (errInfo != null) {
            // Logs the failure reason together with the requested name, service class and apk
            // path.
            XHHDLogger.getInstance().d("PluginProxyService.startPlugin errInfo = " + errInfo);
            XHHDLogger.getInstance().d("attach info : pluginName = " + pluginName + ", launchService = " + launchService
                    + ", pluginApkFilePath = " + mApkFilePath);
        } else {
            XHHDLogger.getInstance().d("PluginProxyService start successfully!");
        }
        return true;
    }

    /**
     * Logs and returns null, which startPlugin treats as a successful initialization.
     */
    private String initPlugin() throws Exception {
        XHHDLogger.getInstance().d("initPlugin");
        return null;
    }



}
