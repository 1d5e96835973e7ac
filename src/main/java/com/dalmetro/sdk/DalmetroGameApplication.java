/*
 * Application hook for the fusion SDK that reads SHANYAN_APPID from the SDK parameters,
 * initializes XoSDK's Shanyan component with the application and then installs a launch-activity
 * callback. An exception anywhere in that sequence is printed and swallowed. Because registration
 * comes after initShanyan in the same try, a failure there also leaves the callback uninstalled.
 */
package com.dalmetro.sdk;

import android.app.Activity;
import android.content.Intent;

import com.talvirio.center.sdk.XoSDK;
import com.talvirio.gamesdk.ActivityCallbackAdapter;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.XhhdParams;
import com.talvirio.gamesdk.application.XhhdAppAdapter;
import com.talvirio.gamesdk.application.hookapp.AppConfig;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.view.SplashActivityListener;

public class DalmetroGameApplication extends XhhdAppAdapter {

    @Override
    public void onAPPCreate() {
        try {
            XhhdParams params = XhhdFuseSDK.getInstance().getSDKParams();
            String shanyanAppId = params.getString("SHANYAN_APPID");
            XoSDK.initShanyan(XhhdFuseSDK.getInstance().getApplication(), shanyanAppId);

            registerLaunchActivityCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addApplications(AppConfig config) {

    }


    /**
     * 注册启动页回调
     */
    private void registerLaunchActivityCallback() {
        XhhdFuseSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void launchActivityOnCreate(Activity activity) {
            }

            @Override
            public void launchActivityOnNewIntent(Intent intent) {
            }

            // No splash animation is played; the listener is told of success at once so launch can
            // go on, and a null listener is skipped.
            @Override
            public void launchSplashListener(Activity activity, SplashActivityListener listener) {
                XHHDLogger.getInstance().setTesting(0, 1, "闪屏播放动画成功");
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}
