/*
 * Defines the abstract entry point a game calls into. The methods cover SDK init, login, sign-out,
 * purchase, event logging and exit, plus a hook for each Application, launch-activity and
 * main-activity lifecycle callback. The game is expected to forward those callbacks from its own
 * lifecycle methods. getInstance returns the object GameUnionCore.getInstance provides, so the
 * implementation lives there.
 */
package com.talvirio.gamesdk.zoo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.facilitators.GameUnionCore;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;
import com.talvirio.gamesdk.view.SplashActivityListener;
import com.talvirio.plugin_framework.InitDataConfig;

public abstract class GameUnionSDK {
    public static GameUnionSDK getInstance() {
        return GameUnionCore.getInstance();
    }

    /**
     * Takes the activity, init config and listener. Results come back through the listener's
     * onInitCallBack and login callbacks.
     */
    public abstract void init(Activity paramActivity, InitDataConfig paramInitDataConfig, GameUnionProcessListener paramGameUnionProcessListener);

    public abstract void onBackPressed();

    public abstract void login();

    public abstract void doSignOut();

    public abstract void exitGame();

    public abstract void attachBaseContext(Context paramContext);

    /**
     * Takes the zoo PayParams type, which adds nothing to XHHDPayParams.
     */
    public abstract void purchase(PayParams paramPayParams);

    public abstract void logEvent(String paramString, UserExtraData paramUserExtraData);

    public abstract void launchSplashListener(Activity paramActivity, SplashActivityListener paramSplashActivityListener);

    public abstract void onAPPTerminate();

    public abstract void onNewIntent(Intent paramIntent);

    public abstract void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);

    public abstract void onKeyDown(int paramInt, KeyEvent paramKeyEvent);

    public abstract void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt);

    public abstract void launchActivityOnCreate(Activity paramActivity);

    public abstract void launchActivityOnNewIntent(Intent paramIntent);

    public abstract void launchActivityOnResume();

    /**
     * The wrapped context is passed alongside the Application at its attachBaseContext stage,
     * before onAppCreate.
     */
    public abstract void onAppAttachBaseContext(Application paramApplication, Context paramCoreProxyContextWrapper);

    public abstract void onAppCreate(Application paramApplication);

    public abstract void onAppConfigurationChanged(Application paramApplication, Configuration paramConfiguration);

    public abstract void onAppLowMemory();

    public abstract void onAppTrimMemory(int paramInt);

    public abstract String getCurrChannel();

    public abstract void onUserAgreed(boolean paramBoolean);

    /**
     * Registers a listener that receives success or failure reports on payment results.
     */
    public abstract void setPayState(IPayStateByGone iPayStateByGone);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onStop();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onRestart();

    public abstract void onConfigurationChanged(Configuration newConfig);
}
