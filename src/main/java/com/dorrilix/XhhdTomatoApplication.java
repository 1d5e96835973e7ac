/*
 * Runs at application creation to set up the AppLog analytics library and XoSDK's Shanyan service
 * from the fusion layer's SDK parameters, then registers a launch callback. Each setup sits in its
 * own try block, so a failure in analytics init does not stop the Shanyan init, while the launch
 * callback is registered only if initShanyan returns without throwing.
 */
package com.dorrilix;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.gamesdk.ActivityCallbackAdapter;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.XhhdParams;
import com.talvirio.gamesdk.application.XhhdAppAdapter;
import com.talvirio.gamesdk.application.hookapp.AppConfig;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.view.SplashActivityListener;

/**
 * 第三方初始化 Application
 */
public class XhhdTomatoApplication extends XhhdAppAdapter {

    @Override
    public void addApplications(AppConfig appConfig) {

    }

    @Override
    public void onAPPCreate() {
        XhhdParams xhhdParams = XhhdFuseSDK.getInstance().getSDKParams();
        //字节跳动 数据上报 --初始化
        try {
            // InitConfig takes its app name and ID from XH_TT_AppName and XH_TT_Appid; the channel
            // it gets is DataCenter's channel ID, not an SDK parameter.
            String toutiao_appName = xhhdParams.getString("XH_TT_AppName");
            String toutiao_appID = xhhdParams.getString("XH_TT_Appid");

            XHHDLogger.getInstance().e("--jinritoutiao 初始化--");
            XHHDLogger.getInstance().e("--toutiao_appName : " + toutiao_appName);
            XHHDLogger.getInstance().e("--toutiao_appID : " + toutiao_appID);

            InitConfig config = new InitConfig(toutiao_appID, DataCenter.getInstance().getchannelSYID());
            config.setUriConfig(0);
            config.setAppName(toutiao_appName);
            //通过 InitConfig.setLogger 设置 ILogger 接口的实现类，并将构建的 InitConfig 实例传入 init 方法。
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    XHHDLogger.getInstance().e("-ILogger-s:" + s);
                }
            });

            config.setEnablePlay(true);
            config.setAbEnable(true);

            XHHDLogger.getInstance().e("--jinritoutiao AppLog--");
            // Init uses the fusion layer's Application, so getSDKParams and getApplication must
            // already be available when onAPPCreate runs.
            AppLog.init(XhhdFuseSDK.getInstance().getApplication(), config);


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //闪验 --初始化
            String shanyan_appid = xhhdParams.getString("SHANYAN_APPID");

            XoSDK.initShanyan(XhhdFuseSDK.getInstance().getApplication(), shanyan_appid);
            registerLaunchActivityCallback();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerLaunchActivityCallback() {
        XhhdFuseSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void launchSplashListener(Activity activity, SplashActivityListener splashActivityListener) {
                // The splash step reports success at once; a null listener is skipped.
                XHHDLogger.getInstance().setTesting(0, 1, "闪屏播放动画成功");
                if (splashActivityListener != null) {
                    splashActivityListener.onSuccess();
                }
            }

            @Override
            public void launchActivityOnCreate(Activity activity) {

            }

            @Override
            public void launchActivityOnNewIntent(Intent intent) {

            }
        });
    }

}
