/*
 * Public facade of the SDK: a lazily created singleton that forwards initialization, login and
 * logout, payment-state listeners, the float view, the quit dialog, and Activity and Application
 * lifecycle events to the IDalmeTroFuseListener that InsideCenter returned when the instance was
 * first built. Three listeners are stored on this object itself: initialization, activation dialog
 * and UI dismiss. Other state lives in the delegate. The host game routes its own Application and
 * Activity callbacks through the matching methods here so the delegate sees every event. A few
 * helpers do their own work: XPay answers pay support, PackageManager gives the application class
 * name, and PayOrderTast is asked for the pay-state callback on the main thread.
 */
package com.talvirio.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.talvirio.gamesdk.bean.InitalizeBean;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.facilitators.DalmetroVerifyAdapter;
import com.talvirio.gamesdk.inter.IActivationDialogListener;
import com.talvirio.gamesdk.inter.IActivityCallback;
import com.talvirio.gamesdk.inter.IInitalizeInter;
import com.talvirio.gamesdk.inter.IUIDismListener;
import com.talvirio.gamesdk.inter.IVerifiedListener;
import com.talvirio.gamesdk.inter.IDalmeTroFuseListener;
import com.talvirio.gamesdk.pay.PayOrderTast;
import com.talvirio.gamesdk.plugin.InsideCenter;
import com.talvirio.gamesdk.plugin.MethodName;
import com.talvirio.gamesdk.plugin.XPay;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.verify.UserToken;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;
import com.talvirio.gamesdk.view.SplashActivityListener;
import com.talvirio.gamesdk.zoo.GameUnionProcessListener;
import com.talvirio.plugin_framework.InitDataConfig;

import java.util.List;
import java.util.Map;

/**
 * SDK 对外接口，调用转发到 IDalmeTroFuseListener。
 */
public class DataCenterApi {

    /**
     * Initialization callback kept on this object rather than passed to the delegate; only
     * setIInitalizeInter and getIInitalizeInter touch it here.
     */
    private IInitalizeInter inter;
    /**
     * Delegate for every forwarded call, assigned once in the constructor and never replaced, so
     * it reflects what InsideCenter returned at the first getInstance.
     */
    private IDalmeTroFuseListener mIDalmeTroFuseListener;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile DataCenterApi instance;
    private IActivationDialogListener activationDialogListener;
    private IUIDismListener mIUIDismListener;

    /**
     * The delegate is fetched here only, so InsideCenter must be able to supply it before the
     * first getInstance call.
     */
    private DataCenterApi() {
        mIDalmeTroFuseListener = InsideCenter.getInstance().getDalmeTroFuse();
    }

    public static DataCenterApi getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (DataCenterApi.class) {
                if (instance == null) {
                    instance = new DataCenterApi();
                }
            }
        }

        return instance;
    }


    /**
     * Stored locally, not forwarded, so only getActivationDialogListener on this singleton can
     * read it back.
     */
    public void setActivationDialogListener(IActivationDialogListener activationDialogListener) {
        this.activationDialogListener = activationDialogListener;
    }


    public IActivationDialogListener getActivationDialogListener() {
        return activationDialogListener;
    }

    /**
     * The verify adapter goes straight to the delegate; this class keeps no copy.
     */
    public void setIDalmetroVerifyListener(DalmetroVerifyAdapter adapter) {
        mIDalmeTroFuseListener.setIDalmetroVerifyListener(adapter);
    }

    /**
     * 返回服务端的参数
     *
     * @return
     */
    public XhhdParams getSDKParams() {
        // Parameters come from the delegate as it holds them; nothing is fetched or cached here.
        return mIDalmeTroFuseListener.getSDKParams();
    }


    /**
     * 设置初始化回调
     */
    public void setIInitalizeInter(IInitalizeInter inter) {
        this.inter = inter;
    }

    public IInitalizeInter getIInitalizeInter() {
        return inter;
    }

    /**
     * 用于设置登陆接口的监听。
     *
     * @param listener
     */
    public void setVerifiedListener(IVerifiedListener listener) {
        // The listener is held by the delegate, and getIVerifiedListener reads it back from there,
        // not from this object.
        mIDalmeTroFuseListener.setVerifiedListener(listener);
    }

    public IVerifiedListener getIVerifiedListener() {
        return mIDalmeTroFuseListener.getIVerifiedListener();
    }

    /**
     * The String value comes from the delegate's getCurrChannel, while the int-returning
     * getCurrChannel below reads the delegate's getCurrChannels.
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

    public void setActivityCallback(IActivityCallback callback) {
        mIDalmeTroFuseListener.setActivityCallback(callback);
    }

    public void setPayState(IPayStateByGone payState) {
        mIDalmeTroFuseListener.setPayState(payState);
    }

    /**
     * The delegate exposes a list, while setPayState hands it one listener per call.
     */
    public List<IPayStateByGone> getPayState() {
        return mIDalmeTroFuseListener.getPayState();
    }

    public Application getApplication() {
        return mIDalmeTroFuseListener.getApplication();
    }

    /**
     * Despite its name, this returns the delegate's current Activity; getApplicationName and
     * XhhdDataCenter.checkExit depend on it.
     */
    public Activity getContext() {
        return mIDalmeTroFuseListener.getActivity();
    }

    /**
     * 用于获取当前登录用户的标识ID。
     *
     * @return
     */
    public String getSDKUserID() {
        return mIDalmeTroFuseListener.getSDKUserID();
    }

    public UserToken getUToken() {

        return mIDalmeTroFuseListener.getUToken();
    }


    /**
     * Login state is taken only from the token's isSuc flag; no separate logged-in field exists.
     */
    public boolean isLogin() {
        return getUToken().isSuc();
    }


    /**
     * 显示浮标
     */
    public void showFloatView() {
        mIDalmeTroFuseListener.showFloatView();
    }

    /**
     * 隐藏浮标
     */
    public void hideFloatView() {
        mIDalmeTroFuseListener.hideFloatView();
    }


    /**
     * Application-level events here and in the next three methods go to the delegate unchanged.
     */
    public void onAPPTerminate() {
        mIDalmeTroFuseListener.onAPPTerminate();
    }

    public void onAppTrimMemory(int level) {
        mIDalmeTroFuseListener.onAppTrimMemory(level);
    }

    public void onAppLowMemory() {
        mIDalmeTroFuseListener.onAppLowMemory();
    }

    public void onAppConfigurationChanged(Application application, Configuration paramConfiguration) {
        mIDalmeTroFuseListener.onAppConfigurationChanged(application, paramConfiguration);
    }


    /**
     * 初始化 SDK
     *
     * @param activity
     * @param config
     * @param listener
     */

    public final void init(final Activity activity, InitDataConfig config, GameUnionProcessListener listener) {
        // Preferred overload; each deprecated init below forwards to the delegate's matching
        // signature rather than to this one.
        mIDalmeTroFuseListener.init(activity, config, listener);
    }

    /**
     * @param activity
     * @param config
     * @deprecated 过时
     */
    @Deprecated
    public final void init(Activity activity, InitDataConfig config) {
        mIDalmeTroFuseListener.init(activity, config);
    }


    /**
     * @param activity
     * @param params
     * @param listener
     * @deprecated 过时
     */
    @Deprecated
    public final void init(Activity activity, Map<String, String> params, GameUnionProcessListener listener) {
        mIDalmeTroFuseListener.init(activity, params, listener);
    }


    /**
     * @param activity
     * @param params
     * @deprecated 过时
     */
    @Deprecated
    public final void init(Activity activity, Map<String, String> params) {
        mIDalmeTroFuseListener.init(activity, params);
    }

    /**
     * @param activity
     * @deprecated 过时
     */
    @Deprecated
    public void init(Activity activity) {
        mIDalmeTroFuseListener.init(activity);
    }


    /**
     * 主线程运行 Runnable
     *
     * @param r
     */
    public void runOnMainThread(Runnable r) {
        // Posting is left to the delegate; getPayStateCallback and XhhdDataCenter.checkExit use
        // this to reach the main thread.
        mIDalmeTroFuseListener.runOnMainThread(r);
    }


    /**
     * 在主线程执行runable
     *
     * @param r
     */
    public void runOnMainThread(Runnable r, int delay) {
        // Same as the single-argument form, with the delay passed to the delegate as given.
        mIDalmeTroFuseListener.runOnMainThread(r, delay);
    }

    /**
     * 渠道初始化完成回调。
     *
     * @param result
     */
    public void onInitResult(boolean result) {
        // Called by channel code once its own initialization finishes; the flag is passed through
        // as is.
        mIDalmeTroFuseListener.onInitResult(result);
    }

    /**
     * 登陆完成回调。
     *
     * @param result
     */
    public final void onChannelLoginResult(String result) {
        // The result string is passed unchanged to the delegate's onLoginResult.
        mIDalmeTroFuseListener.onLoginResult(result);
    }

    /**
     * 登陆完成回调。
     *
     * @param result
     * @param params
     */
    public final void onChannelLoginResult(String result, String params) {
        // Two-argument form forwards both strings to the delegate's matching onLoginResult.
        mIDalmeTroFuseListener.onLoginResult(result, params);
    }


    /**
     * 确认退出回调
     */
    public void onSureQuitResult() {
        mIDalmeTroFuseListener.onSureQuitResult();
    }


    /**
     * 取消退出回调
     */
    public void onCancelQuitResult() {
        mIDalmeTroFuseListener.onCancelQuitResult();
    }


    /**
     * 通知用户是否同意。
     *
     * @param agreed
     */


    public void onUserAgreed(boolean agreed) {

        // The agreement flag goes to the delegate without being stored here.
        mIDalmeTroFuseListener.onUserAgreed(agreed);
    }


    /**
     * 校验结果回调。
     */
    public void onVerifyResult(String resultStatus, String strMsg) {
        mIDalmeTroFuseListener.onVerifyResult(resultStatus, strMsg);
    }


    /**
     * 弹出退出确认。
     */
    public void exitGame(Activity activity, View.OnClickListener positiveListener) {
        // The click listener is handed to the delegate with the Activity, so the game's positive
        // action runs from the delegate's dialog.
        mIDalmeTroFuseListener.exitGame(activity, positiveListener);
    }

    /**
     * 权限回调。
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission arrays are forwarded without inspection; the Activity should call this from
        // its own onRequestPermissionsResult.
        mIDalmeTroFuseListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 屏幕触摸事件。
     *
     * @param motionEvent
     */
    public void dispatchTouchEvent(MotionEvent motionEvent) {
        // The event is forwarded and the delegate's result is not returned, so this call never
        // consumes the touch for the Activity.
        mIDalmeTroFuseListener.dispatchTouchEvent(motionEvent);
    }


    /**
     * 物理按钮事件。
     *
     * @param keyCode
     * @param event
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Returns nothing, so the Activity's own onKeyDown decides whether the key is consumed.
        mIDalmeTroFuseListener.onKeyDown(keyCode, event);
    }


    /**
     * 第三方关键页面回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes go to the delegate as received, so channel screens see their
        // own results.
        mIDalmeTroFuseListener.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 该方法需要在  activity.onBackPressed() 的时候调用。
     */
    public void onBackPressed() {
        mIDalmeTroFuseListener.onBackPressed();
    }


    /**
     * This and the lifecycle methods below each forward one Activity callback to the delegate of
     * the same name.
     */
    public void attachBaseContext(Context xContext) {
        mIDalmeTroFuseListener.attachBaseContext(xContext);
    }


    public void onCreate(Bundle savedInstanceState) {
        mIDalmeTroFuseListener.onCreate(savedInstanceState);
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


    public void onNewIntent(Intent xIntent) {
        mIDalmeTroFuseListener.onNewIntent(xIntent);

    }

    public void onStop() {


        mIDalmeTroFuseListener.onStop();
    }


    public void onDestroy() {


        mIDalmeTroFuseListener.onDestroy();
    }


    /**
     * @deprecated 过时的
     */
    @Deprecated
    public void onAppTerminate(Application application) {
    }


    /**
     * @return
     * @deprecated 该方法已过时
     */
    @Deprecated
    public Bundle getMetaData() {

        // Always returns null.
        return null;
    }

    /**
     * 该方法需要在 onAppCreate 的时候调用。
     */
    public void onAppCreate(Application application) {
        // Forwards the Application to the delegate, which handles Application-level setup.
        mIDalmeTroFuseListener.onAppCreate(application);
    }


    /**
     * 该方法需要在 onAppAttachBaseContext 的时候调用。
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        mIDalmeTroFuseListener.onAppAttachBaseContext(application, base);
    }

    /**
     * Stored only on this object; code needing it must call getIUIDismListener here.
     */
    public void setIuiDismListener(IUIDismListener iuiDismListener) {
        mIUIDismListener = iuiDismListener;
    }


    public IUIDismListener getIUIDismListener() {
        return mIUIDismListener;
    }


    /**
     * 退出游戏
     */

    public void exit() {
        // Exit handling, including any dialog, is left entirely to the delegate.
        mIDalmeTroFuseListener.exit();
    }

    /**
     * 调用渠道 SDK 登陆，请确保渠道已经实现了登陆。
     */

    public void login() {
        mIDalmeTroFuseListener.login();
    }

    /**
     * 调用渠道 SDK 切换登陆，请确保渠道已经实现了切换登陆。
     */
    public void switchLogin() {
        mIDalmeTroFuseListener.switchLogin();
    }

    /**
     * 渠道登出接口，用于通知渠道登出。
     */

    public void logout() {
        mIDalmeTroFuseListener.logout();
    }

    /**
     * @param event 事件名
     * @param data  额外的参数
     */
    public void logEvent(String event, UserExtraData data) {
        // Event name and extra data go to the delegate unchanged.
        mIDalmeTroFuseListener.logEvent(event, data);
    }


    @Deprecated
    public void onSwitchAccount(String pid) {
        // The pid overload forwards the pid; the no-argument form below calls the delegate's
        // separate overload.
        mIDalmeTroFuseListener.onSwitchAccount(pid);
    }

    public void onSwitchAccount() {
        mIDalmeTroFuseListener.onSwitchAccount();
    }

    public void onLogout() {
        mIDalmeTroFuseListener.onLogout();
    }




    public void onRestart() {
        mIDalmeTroFuseListener.onRestart();

    }

    public void onConfigurationChanged(android.content.res.Configuration newConfig) {

        mIDalmeTroFuseListener.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        mIDalmeTroFuseListener.onSaveInstanceState(outState);

    }


    /**
     * The launch-activity methods here and below target the launcher Activity, not the game
     * Activity passed to init.
     */
    public void launchActivityOnCreate(Activity activity) {
        mIDalmeTroFuseListener.launchActivityOnCreate(activity);
    }

    public void launchSplashListener(Activity activity, SplashActivityListener listener) {
        mIDalmeTroFuseListener.launchSplashListener(activity, listener);
    }


    public void launchActivityOnNewIntent(Intent intent) {
        mIDalmeTroFuseListener.launchActivityOnNewIntent(intent);

    }


    public void launchActivityOnResume() {
        mIDalmeTroFuseListener.launchActivityOnResume();
    }

    public boolean isPaySupport(MethodName.Pay pay) {
        // Support is decided by XPay for the given pay method, not by the delegate; the flag is
        // logged at debug level before it is returned.
        boolean flag = XPay.getInstance().isSupport(pay);
        XHHDLogger.getInstance().d("-----------isPaySupport flag()-----------" + flag);
        return flag;
    }


    public String getApplicationName() {
        // Stays null if any step throws, for example when getContext has no Activity yet, because
        // every exception is caught and only printed.
        String applicationName = null;
        PackageManager pm = null;
        try {
            pm = DataCenterApi.getInstance().getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(DataCenterApi.getInstance().getContext().getPackageName(), 0);
            // ApplicationInfo.className is the fully qualified name of the manifest's Application
            // subclass, not the visible label, and is null when none is declared.
            applicationName = pi.applicationInfo.className;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;
    }


    /**
     * 在主线程获取支付状态回调
     *
     */
    public void getPayStateCallback() {
        // The PayOrderTast lookup runs inside a Runnable given to runOnMainThread, so it happens
        // on the main thread, not necessarily before this method returns.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayOrderTast.getInstance().getIPayStateCallback();
            }
        });

    }
}
