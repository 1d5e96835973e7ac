/*
 * Exposes one process-wide facade that the game calls for SDK setup, login and logout results,
 * payment state, application and activity lifecycle events, and UI such as the floating view.
 * Nearly every method forwards its arguments unchanged to a single delegate taken from DataCenter
 * when the facade is first built. Behaviour and state for those calls therefore live in that
 * delegate, and it only sees the events the game passes in through here. The facade keeps just
 * three settable references of its own: the initialization, activation dialog and UI-dismiss
 * listeners. A few helpers do their own work: they query the user and pay modules, read the
 * application class name, or post the pay-state callback to the main thread.
 */
package com.talvirio.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talvirio.gamesdk.bean.InitalizeBean;
import com.talvirio.gamesdk.facilitators.DalmetroSDKListener;
import com.talvirio.gamesdk.facilitators.DalmetroVerifyAdapter;
import com.talvirio.gamesdk.inter.IActivationDialogListener;
import com.talvirio.gamesdk.inter.IActivityCallback;
import com.talvirio.gamesdk.inter.IInitalizeInter;
import com.talvirio.gamesdk.inter.IUIDismListener;
import com.talvirio.gamesdk.inter.IVerifiedListener;
import com.talvirio.gamesdk.inter.IXHHDActivitySDKListener;
import com.talvirio.gamesdk.inter.IDalmeTroFuseListener;
import com.talvirio.gamesdk.pay.PayOrderTast;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.plugin.MethodName;
import com.talvirio.gamesdk.plugin.DalmetroPay;
import com.talvirio.gamesdk.plugin.DalmetroUser;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.verify.UserToken;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;
import com.talvirio.gamesdk.view.SplashActivityListener;

import java.util.List;
import java.util.Map;

/**
 * 融合SDK门面
 */
public class XhhdFuseSDK {
	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance to every thread that reads it.
	 */
	private static volatile XhhdFuseSDK instance;
	/**
	 * Only stored and returned through the getter and setter; the facade itself never invokes it.
	 */
	private IInitalizeInter inter;
	private IUIDismListener mIUIDismListener;

	private IActivationDialogListener activationDialogListener;
	/**
	 * Resolved once, when the singleton is constructed, and never reassigned. The facade keeps
	 * forwarding to the delegate DataCenter returned at that moment, even if DataCenter later
	 * holds another. Every forwarding method dereferences it, so a null here makes those calls
	 * throw NullPointerException.
	 */
	private IDalmeTroFuseListener mIDalmeTroFuseListener = DataCenter.getInstance().getDalmeTroFuse();
    /**
     * Private so that getInstance is the only way to obtain the facade.
     */
    private XhhdFuseSDK() {
        //do nothing
    }

    public static XhhdFuseSDK getInstance() {
        // The first check skips the lock once the instance exists. The second check, made inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (XhhdFuseSDK.class) {
                if (instance == null) {
                    instance = new XhhdFuseSDK();
                }
            }
        }
        return instance;
    }

    public IActivationDialogListener getActivationDialogListener() {
        return activationDialogListener;
    }

    public void setActivationDialogListener(IActivationDialogListener activationDialogListener) {
        this.activationDialogListener = activationDialogListener;
    }

    public void setIDalmetroVerifyListener(DalmetroVerifyAdapter verify) {
        mIDalmeTroFuseListener.setIDalmetroVerifyListener(verify);
    }

    public XhhdParams getSDKParams() {
        return mIDalmeTroFuseListener.getSDKParams();
    }

    public void setIInitalizeInter(IInitalizeInter inter) {
        this.inter = inter;
    }

    public IInitalizeInter getIInitalizeInter() {
        return inter;
    }

    public void setVerifiedListener(IVerifiedListener mIVerifiedListener) {
        mIDalmeTroFuseListener.setVerifiedListener(mIVerifiedListener);
    }

    public IVerifiedListener getIVerifiedListener() {
        return mIDalmeTroFuseListener.getIVerifiedListener();
    }

    /**
     * The String channel comes from the delegate's getCurrChannel, while the int overload below
     * reads getCurrChannels; the names are crossed relative to the delegate.
     */
    public String getCurrChannels() {
        return mIDalmeTroFuseListener.getCurrChannel();
    }

    public int getCurrChannel() {
        return mIDalmeTroFuseListener.getCurrChannels();
    }

    public String getGameActivityName() {
        return mIDalmeTroFuseListener.getGameActivityName();
    }

    public InitalizeBean getInitalizeBean() {
        return mIDalmeTroFuseListener.getInitalizeBean();
    }

    public String getSDKVersionCode() {
        return mIDalmeTroFuseListener.getSDKVersionCode();
    }


    /**
     * The two overloads differ only in listener type. Java picks one at compile time from the
     * argument's static type, and each hands it to the delegate's matching overload.
     */
    public void setSDKListener(DalmetroSDKListener listener) {
        mIDalmeTroFuseListener.setSDKListener(listener);
    }

    public void setSDKListener(IXHHDActivitySDKListener listener) {
        mIDalmeTroFuseListener.setSDKListener(listener);
    }

    public void setActivityCallback(IActivityCallback listener) {
        mIDalmeTroFuseListener.setActivityCallback(listener);
    }

    public void setPayState(IPayStateByGone iPayStateByGone) {
        mIDalmeTroFuseListener.setPayState(iPayStateByGone);
    }

    /**
     * Returns the delegate's list as is; whether it is a copy depends on the delegate.
     */
    public List<IPayStateByGone> getPayState() {
        return mIDalmeTroFuseListener.getPayState();
    }

    public Application getApplication() {
        return mIDalmeTroFuseListener.getApplication();
    }

    public String getSDKUserID() {
        return mIDalmeTroFuseListener.getSDKUserID();
    }

    public UserToken getUToken() {
        return mIDalmeTroFuseListener.getUToken();
    }


    /**
     * Each application hook from here to onAppConfigurationChanged only passes its arguments to
     * the delegate; the facade adds no checks or state.
     */
    public void onAppCreate(Application app) {
        mIDalmeTroFuseListener.onAppCreate(app);
    }

    public void onAppAttachBaseContext(Application paramApplication,Context paramContext) {
        mIDalmeTroFuseListener.onAppAttachBaseContext(paramApplication,paramContext);
    }

    public void onAPPTerminate() {
        mIDalmeTroFuseListener.onAPPTerminate();
    }

    public void onAppTrimMemory(int level) {
        mIDalmeTroFuseListener.onAppTrimMemory(level);
    }

    public void onAppLowMemory() {
        mIDalmeTroFuseListener.onAppLowMemory();
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        mIDalmeTroFuseListener.onAppConfigurationChanged(app,newConfig);
    }


    /**
     * The three init overloads differ in whether a config map and a result callback are passed.
     * The two taking a map are final, so a subclass cannot override them. Which delegate overload
     * runs follows the caller's choice.
     */
    public final void init(Activity context, Map<String, String> cfgMap, DalmetroSDKListener callback) {
        mIDalmeTroFuseListener.init(context, cfgMap, callback);
    }

    public final void init(Activity context, Map<String, String> cfgMap) {
        mIDalmeTroFuseListener.init(context, cfgMap);
    }

    @Deprecated
    public void init(Activity activity) {
        mIDalmeTroFuseListener.init(activity);
    }

    public void runOnMainThread(Runnable runnable) {
        mIDalmeTroFuseListener.runOnMainThread(runnable);
    }

    /**
     * Timing is left to the delegate; the delay is an int number of milliseconds.
     */
    public void runOnMainThread(Runnable runnable, int delayMillis) {
        mIDalmeTroFuseListener.runOnMainThread(runnable, delayMillis);
    }

    /**
     * Returns whatever activity the delegate currently holds, possibly null before init.
     * getApplicationName reads through this and yields null when it is null.
     */
    public Activity getContext() {
        return mIDalmeTroFuseListener.getActivity();
    }

    /**
     * @param code  结果状态码
     * @param desc  结果描述
     */
    public void onResult(int code, String desc) {
        mIDalmeTroFuseListener.onResult(code,desc);
    }

    public void onInitResult(boolean flag) {
        mIDalmeTroFuseListener.onInitResult(flag);
    }

    /**
     * @param result  结果的json串
     */
    public final void onLoginResult(String result) {
        mIDalmeTroFuseListener.onLoginResult(result);
    }

    /**
     * @param result  结果的json串
     * @param channel  当前渠道标识
     */
    public final void onLoginResult(String result, String channel) {
        mIDalmeTroFuseListener.onLoginResult(result,channel);
    }

    public void onSwitchAccount() {
        mIDalmeTroFuseListener.onSwitchAccount();
    }

    @Deprecated
    public void onSwitchAccount(String centerCross) {
        mIDalmeTroFuseListener.onSwitchAccount(centerCross);
    }

    public void onLogout() {
        mIDalmeTroFuseListener.onLogout();
    }

    /**
     * Kept on the facade rather than the delegate, and only stored and returned here.
     */
    public void setIuiDismListener(IUIDismListener iuiDismListener) {
        this.mIUIDismListener = iuiDismListener;
    }

    public IUIDismListener getIUIDismListener() {
        return mIUIDismListener;
    }

    public void showFloatView() {
        mIDalmeTroFuseListener.showFloatView();
    }

    public void hideFloatView() {
        mIDalmeTroFuseListener.hideFloatView();
    }


    public void onSureQuitResult() {
        mIDalmeTroFuseListener.onSureQuitResult();
    }

    public void onCancelQuitResult() {
        mIDalmeTroFuseListener.onCancelQuitResult();
    }

    /**
     * 认证结果回调
     * @param code      ：结果码
     * @param desc      ：回调数据描述
     */
    public void onVerifyResult(String code, String desc) {
        mIDalmeTroFuseListener.onVerifyResult(code,desc);
    }

    /**
     * The positive-button listener is passed through untouched; the delegate decides when to
     * invoke it.
     */
    public void exitGame(Activity currentActivity, View.OnClickListener onPositive) {
        mIDalmeTroFuseListener.exitGame(currentActivity, onPositive);
    }

    /**
     * The activity hooks from here to onSaveInstanceState forward unchanged. Each must be called
     * from the matching Android callback of the game activity for the delegate to receive that
     * event.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResult) {
        mIDalmeTroFuseListener.onRequestPermissionsResult(requestCode, permissions, grantResult);
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        mIDalmeTroFuseListener.onKeyDown(keyCode, event);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mIDalmeTroFuseListener.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        mIDalmeTroFuseListener.onBackPressed();
    }

    public void attachBaseContext(Context newBase) {
        mIDalmeTroFuseListener.attachBaseContext(newBase);
    }

    public void onCreate() {
        mIDalmeTroFuseListener.onCreate();
    }

    public void onStart() {
        mIDalmeTroFuseListener.onStart();
    }

    public void onPause() {
        mIDalmeTroFuseListener.onPause();
    }

    public void onResume() {
        mIDalmeTroFuseListener.onResume();
    }

    public void onNewIntent(Intent intent) {
        mIDalmeTroFuseListener.onNewIntent(intent);
    }

    public void onStop() {
        mIDalmeTroFuseListener.onStop();
    }

    public void onDestroy() {
        mIDalmeTroFuseListener.onDestroy();
    }

    public void onRestart() {
        mIDalmeTroFuseListener.onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mIDalmeTroFuseListener.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle instanceState) {
        mIDalmeTroFuseListener.onSaveInstanceState(instanceState);
    }

    /**
     * The launch hooks take the launcher or splash activity rather than the game activity, and
     * forward it to the delegate.
     */
    public void launchActivityOnCreate(Activity aClass) {
        mIDalmeTroFuseListener.launchActivityOnCreate(aClass);
    }

    public void launchSplashListener(Activity activity, SplashActivityListener splashActivityListener) {
        mIDalmeTroFuseListener.launchSplashListener(activity, splashActivityListener);
    }

    public void launchActivityOnNewIntent(Intent intent) {
        mIDalmeTroFuseListener.launchActivityOnNewIntent(intent);
    }

    public void launchActivityOnResume() {
        mIDalmeTroFuseListener.launchActivityOnResume();
    }

    /**
     * IUser 模块是否支持某个方法
     *
     * @param methodID 方法ID
     * @return 是否支持
     */
    public boolean isUserSupport(MethodName methodID) {
        // Asks the DalmetroUser singleton rather than the delegate. The method ID and the answer
        // are logged at debug level before the flag is returned.
        boolean flag = DalmetroUser.getInstance().isSupport(methodID);
        XHHDLogger.getInstance().d("-----method:" + methodID + "------isUserSupport flag-----------" + flag);
        return flag;
    }

    /**
     * 支付模块是否支持某个方法
     *
     * @param methodPay 方法
     * @return 是否支持
     */
    public boolean isPaySupport(MethodName.Pay methodPay) {
        // Asks the DalmetroPay singleton; only the flag, not the method, appears in the debug log.
        boolean flag = DalmetroPay.getInstance().isSupport(methodPay);
        XHHDLogger.getInstance().d("-----------isPaySupport flag()-----------" + flag);
        return flag;
    }


    /**
     * 获取application：className
     * @return 获取application：className
     */
    public String getApplicationName() {
        // Starts as null so that any failure below leaves null as the result.
        String className = null;
        try {
            // Looks up this package's own ApplicationInfo through the current activity. Its
            // className is the custom Application class declared in the manifest, or null when
            // none is declared.
            ApplicationInfo appInfo = getInstance().getContext().getPackageManager().getPackageInfo(
                    getInstance().getContext().getPackageName(), 0).applicationInfo;
            className = appInfo.className;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return className;
    }


    /* 在主线程上触发支付状态回调 */
    public void getPayStateCallback() {
        // Wraps the pay-state call in a Runnable and hands it to runOnMainThread, so the callback
        // happens on the main thread through the delegate's scheduling.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayOrderTast.getInstance().getIPayStateCallback();
            }
        });
    }

    @Deprecated
    public Bundle getMetaData() {
        // Always returns null, so any caller must check for null before using the Bundle.
        return null;
    }

    /**
     * Has no body; application termination is forwarded by onAPPTerminate instead.
     */
    @Deprecated
    public void onAppTerminate(Application app) {
        /**
         * doNothing
         */
    }

}
