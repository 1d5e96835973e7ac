/*
 * Singleton entry point that implements GameUnionSDK for the game. Almost every method forwards
 * its arguments unchanged to the DataCenterApi singleton; purchase goes to XPay instead. The two
 * Application hooks and init check their arguments first and report problems instead of forwarding
 * them. The host must call onAppAttachBaseContext and onAppCreate from its Application, because
 * init refuses to run while DataCenterApi has no Application.
 */
package com.talvirio.gamesdk.facilitators;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.talvirio.gamesdk.DataCenterApi;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.plugin.XPay;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;
import com.talvirio.gamesdk.view.SplashActivityListener;
import com.talvirio.gamesdk.zoo.GameUnionProcessListener;
import com.talvirio.gamesdk.zoo.GameUnionSDK;
import com.talvirio.gamesdk.zoo.PayParams;
import com.talvirio.plugin_framework.InitDataConfig;

/**
 * The private constructor, together with the holder class, means the only instance is
 * GameUnionCoreInstance.INSTANCE.
 */
public final class GameUnionCore extends GameUnionSDK {

    private GameUnionCore() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE during class initialisation on the first
     * getInstance() call, which makes creation lazy and thread-safe without locking.
     */
    private static class GameUnionCoreInstance {
        private static final GameUnionCore INSTANCE = new GameUnionCore();
    }

    public static GameUnionCore getInstance() {
        return GameUnionCoreInstance.INSTANCE;
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context context) {
        // Both arguments must be non-null. Otherwise only an error is logged and DataCenterApi is
        // not called, and init's message later points the integrator back to the Application
        // setup.
        if (application != null && context != null) {
            DataCenterApi.getInstance().onAppAttachBaseContext(application, context);
        } else {
            Log.e("GsdkLemon", "请确认是否按文档接入Application");
        }
    }

    @Override
    public void onAppCreate(Application application) {
        // Same rule as above: a null application is only logged and nothing is forwarded.
        if (application == null) {
            Log.e("GsdkLemon", "请确认是否按文档接入Application");
        } else {
            DataCenterApi.getInstance().onAppCreate(application);
        }
    }

    @Override
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // Unlike the two hooks above, this and the other Application callbacks forward without any
        // null check.
        DataCenterApi.getInstance().onAppConfigurationChanged(application, newConfig);
    }

    @Override
    public void onAPPTerminate() {
        DataCenterApi.getInstance().onAPPTerminate();
    }

    @Override
    public void onAppLowMemory() {
        DataCenterApi.getInstance().onAppLowMemory();
    }

    @Override
    public void onAppTrimMemory(int level) {
        DataCenterApi.getInstance().onAppTrimMemory(level);
    }

    @Override
    public void init(Activity activity, InitDataConfig initDataConfig, GameUnionProcessListener iFunctionProcessListener) {
        // Checks run in order and only the first failure is reported. For example, if both
        // activity and initDataConfig are null, the callback reports only the activity message. A
        // null listener can only be logged, since there is nothing to call back.
        if (iFunctionProcessListener == null) {
            Log.e("GsdkLemon", "-初始化失败，GameUnionProcessListener 为空-");
        } else if (activity == null) {
            iFunctionProcessListener.onInitCallBack(false, "初始化失败，activity为空");
        } else if (initDataConfig == null) {
            iFunctionProcessListener.onInitCallBack(false, "初始化失败，InitDataConfig为空");
        } else if (DataCenterApi.getInstance().getApplication() == null) {
            iFunctionProcessListener.onInitCallBack(false, "初始化失败，请确认是否按文档接入Application");
        } else {
            // On success the listener is handed to DataCenterApi, which makes the later callbacks.
            DataCenterApi.getInstance().init(activity, initDataConfig, iFunctionProcessListener);
        }
    }

    @Override
    public void setPayState(IPayStateByGone IPayStateByGone) {
        DataCenterApi.getInstance().setPayState(IPayStateByGone);
    }

    @Override
    public String getCurrChannel() {
        // The override returns whatever DataCenterApi.getCurrChannels() returns.
        return DataCenterApi.getInstance().getCurrChannels();
    }

    @Override
    public void login() {
        DataCenterApi.getInstance().login();
    }

    @Override
    public void purchase(PayParams params) {
        // Payment bypasses DataCenterApi and goes straight to the XPay singleton.
        XPay.getInstance().pay(params);
    }

    @Override
    public void logEvent(String eventType, UserExtraData userExtraData) {
        // Events are routed through DataCenterApi, not reported from here.
        DataCenterApi.getInstance().logEvent(eventType, userExtraData);
    }

    @Override
    public void doSignOut() {
        // Sign-out maps to DataCenterApi.logout(), and exitGame below maps to exit().
        DataCenterApi.getInstance().logout();
    }

    @Override
    public void exitGame() {
        DataCenterApi.getInstance().exit();
    }

    @Override
    public void onUserAgreed(boolean isAgree) {
        // The user's consent choice is passed on as given.
        DataCenterApi.getInstance().onUserAgreed(isAgree);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The host Activity must forward each of these lifecycle and input callbacks for
        // DataCenterApi to receive them.
        DataCenterApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        DataCenterApi.getInstance().onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DataCenterApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DataCenterApi.getInstance().onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        DataCenterApi.getInstance().onBackPressed();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        DataCenterApi.getInstance().attachBaseContext(newBase);
    }

    @Override
    public void onStart() {
        DataCenterApi.getInstance().onStart();
    }

    @Override
    public void onPause() {
        DataCenterApi.getInstance().onPause();
    }

    @Override
    public void onResume() {
        DataCenterApi.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        DataCenterApi.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        DataCenterApi.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        DataCenterApi.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        DataCenterApi.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DataCenterApi.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        DataCenterApi.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void launchActivityOnCreate(Activity activity) {
        // These launch* methods carry the launcher or splash Activity's callbacks, kept apart from
        // the main Activity's.
        DataCenterApi.getInstance().launchActivityOnCreate(activity);
    }

    @Override
    public void launchSplashListener(Activity activity, SplashActivityListener splashActivityListener) {
        DataCenterApi.getInstance().launchSplashListener(activity, splashActivityListener);
    }

    @Override
    public void launchActivityOnNewIntent(Intent intent) {
        DataCenterApi.getInstance().launchActivityOnNewIntent(intent);
    }

    @Override
    public void launchActivityOnResume() {
        DataCenterApi.getInstance().launchActivityOnResume();
    }
}
