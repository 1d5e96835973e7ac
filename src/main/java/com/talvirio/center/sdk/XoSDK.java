/*
 * A static entry point that a host game drives to set up and use an account, verification and
 * payment layer. Initialization copies string settings from a map into the DataCenter singleton
 * and keeps the Activity in a static field. Login, verification, logout, web pages and the quit
 * prompt all reuse that stored Activity. A boolean fixed at initialization later picks which of
 * two login dialog flows doLogin opens. Listeners given to the setters are kept in static fields
 * and read back by other code through the getters. Several entry points return silently until
 * initialization has stored an Activity.
 */
package com.talvirio.center.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvirio.center.sdk.bean.PayFKBean;
import com.talvirio.center.sdk.bean.PayInfoBean;
import com.talvirio.center.sdk.bean.RoleInfo;
import com.talvirio.center.sdk.dialog.BaseDialog;
import com.talvirio.center.sdk.dialog.MainDialog;
import com.talvirio.center.sdk.dialog.SplashDialog;
import com.talvirio.center.sdk.dialog.DalmetroDialog;
import com.talvirio.center.sdk.dialog.tomato.AccountLoginDialog;
import com.talvirio.center.sdk.dialog.tomato.MainLoginDialog;
import com.talvirio.center.sdk.dialog.usercenter.VerifyIdentityDialog;
import com.talvirio.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.center.sdk.listener.IDalmetroVerifiedListener;
import com.talvirio.center.sdk.listener.InitializeListener;
import com.talvirio.center.sdk.listener.LoginListener;
import com.talvirio.center.sdk.listener.LogoutListener;
import com.talvirio.center.sdk.listener.PayListener;
import com.talvirio.center.sdk.listener.SplashListener;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.listener.UploadPlayInfoListener;
import com.talvirio.center.sdk.task.AutomaticTask;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.PermissionUtils;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.StringUtils;
import com.talvirio.center.sdk.utils.Ut;
import com.talvirio.center.sdk.utils.UtilTools;
import com.talvirio.center.sdk.widget.FloatViewManager;
import com.talvirio.center.sdk.widget.H5WebViewActivity;
import com.selromex.shanyan.ShanyanManager;

import java.util.HashMap;

/**
 * Instances carry no fields. The single instance only acts as a non-null marker that initialize
 * creates, destroy clears and doLogin checks before showing any dialog.
 */
public class XoSDK {

    public static final String SDK_VERSION = "2.0.1";

    /**
     * Passed to PermissionUtils as the request code for the permission prompt.
     */
    public static final int REQUEST_PERMISSION_CODE = 1000;
    /**
     * Uses mContext, so it only works after initialize has stored an Activity.
     */
    public static void permissions(){

        String[] permissions={
                WRITE_EXTERNAL_STORAGE,
                SYSTEM_ALERT_WINDOW,
                READ_PHONE_STATE
        };
        PermissionUtils.requestPermissions(mContext, permissions, REQUEST_PERMISSION_CODE);
    }

    /**
     * Created on the first initialize and reused on later calls. Set back to null by destroy,
     * after which doLogin does nothing until initialize runs again.
     */
    private static XoSDK mXoSDK;
    private static LoginListener loginListener;
    private static PayListener mPayListener;
    private static PayFKBean payFKBean;
    private static LogoutListener mLogoutListener;
    private static ILoginUIShowDismissListener mUIListener;
    private static SplashListener mSplashListener;
    /**
     * Overwritten on each initialize from the "showSplash" parameter. It is public, so other
     * classes can read or change it.
     */
    public static boolean mShowSplash;
    /**
     * Activity from the most recent initialize. Dialogs, toasts, preference reads and the web page
     * intent all use it.
     */
    private static Activity mContext;

    /**
     * Most recent login dialog. doLogin checks whether it is still showing so that a second login
     * dialog is not stacked on top.
     */
    private static BaseDialog dialog;

    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    /**
     * 闲鱼SDK初始化
     * @param context 上下文
     * @param params  参数
     * @param initializeListener 回调
     */
    public static void initDalmetro(Activity context, HashMap<String, String> params, InitializeListener initializeListener) {
        initialize(context, true, params, initializeListener);
    }

    /**
     * 番茄SDK初始化
     * @param context 上下文
     * @param params  参数
     * @param initializeListener 回调
     */
    public static void initTomato(Activity context, HashMap<String, String> params, InitializeListener initializeListener){
        initialize(context, false, params, initializeListener);
    }

    /**
     * Does nothing when params is null, and the listener is then never called. Each flag goes
     * through Boolean.parseBoolean, so a missing key or any text other than "true" (in any case)
     * yields false.
     */
    public static void initialize(Activity context, boolean isDalmetroSdk, HashMap<String, String> params, InitializeListener initializeListener) {
        if (params != null) {
            String appId = params.get("appid");
            String appKey = params.get("appkey");
            String cid = params.get("cid");
            String channelSYID = params.get("channelSYID");
            String showSplash	   = params.get("showSplash");
            String authUrl = params.get("XHHD_AUTH_URL");
            String cashCoupon = params.get("cash_coupon");
            String showXyLogo = params.get("SHOW_XY_LOGO");
            String noGuest = params.get("NO_GUEST");
            String showLoginClose = params.get("SHOW_LOGIN_CLOSE");
            String showCustomer = params.get("SHOW_CUSTOMER");
            String shanyanAppId = params.get("SHANYAN_APPID");

            // These settings are written before the private overload validates anything, so they
            // stay set even when validation later stops initialization.
            DataCenter.getInstance().setDalmetroSdk(isDalmetroSdk);
            DataCenter.getInstance().setAuthUrl(authUrl);
            DataCenter.getInstance().setShowXyLogo(Boolean.parseBoolean(showXyLogo));
            DataCenter.getInstance().setNoGuest(Boolean.parseBoolean(noGuest));
            DataCenter.getInstance().setShowLoginClose(Boolean.parseBoolean(showLoginClose));
            DataCenter.getInstance().setShowCustomer(Boolean.parseBoolean(showCustomer));
            DataCenter.getInstance().setShanyanAppId(shanyanAppId);


            DataCenter.getInstance().setCashCoupon(Boolean.parseBoolean(cashCoupon));


            // A missing or empty appid becomes "0", which the private overload rejects by logging.
            // Non-numeric text throws NumberFormatException here, outside that overload's try
            // block, so it reaches the caller and initback is not called.
            initialize(context,
                    Integer.parseInt(appId == null || StringUtils.isEmpty(appId) ? "0" : appId),
                    appKey,
                    cid,
                    channelSYID,
                    Boolean.parseBoolean(showSplash),
                    initializeListener);
        }
    }

    /**
     * Checks run in order: appkey, appid, cid, channelSYID. The first one missing only logs an
     * error and returns without calling the listener. initback(0) comes only after every check
     * passes, and initback(1) only when an exception is caught.
     */
    private static XoSDK initialize(Activity context,
                             int appid,
                             String appkey,
                             String cid,
                             String channelSYID,
                             boolean showSplash,
                             InitializeListener initializeListener) {

        try {
            if (mXoSDK == null) {
                mXoSDK = new XoSDK();
            }
            // The DataCenter values and mContext are overwritten on every call, so the last
            // caller's Activity and keys win.
            DataCenter.getInstance().setActivity(context);
            DataCenter.getInstance().setAppid(appid);
            DataCenter.getInstance().setAppkey(appkey);
            DataCenter.getInstance().setCid(cid);
            DataCenter.getInstance().setChannelSYID(channelSYID);

            mContext = context;

            Logger.i("AAA mXoSDK "  + mXoSDK);
            Logger.i("AAA mContext "  + mContext);

            mShowSplash = showSplash;

            Logger.i("AAA showSplash "  + mShowSplash);

            // The appkey and appid are read back from DataCenter, so these checks test the values
            // just stored above.
            if (TextUtils.isEmpty(DataCenter.getInstance().getAppKey())) {
                Logger.e("AAA APPKEY is NULL");
            } else if (DataCenter.getInstance().getAppId() == 0) {
                Logger.e("AAA APPID  is 0");
            } else if (TextUtils.isEmpty(cid)) {
                Logger.e("AAA CID is NULL");
            } else if (TextUtils.isEmpty(channelSYID)) {
                Logger.e("AAA channelSYID is NULL");
            } else {

                // The floating view manager is set up with the stored Activity before the success
                // callback fires.
                FloatViewManager.getInstance().init(mContext);
                Logger.i("AAA initUDID is OK");
                if (mShowSplash) {
                    // The splash dialog is created and shown before initback(0), and only when
                    // showSplash parsed as true.
                    SplashDialog splashDialog = new SplashDialog(mContext);
                    splashDialog.show(2000L);
                }
                if (initializeListener != null) {
                    initializeListener.initback(0);
                }
 }
        } catch (Exception e) {
            e.printStackTrace();
            // Reports failure for an exception from any step above, including the floating view or
            // splash setup.
            if (initializeListener != null) {
                initializeListener.initback(1);
            }
        }

        return mXoSDK;
    }

    /**
     * initialize only stores SHANYAN_APPID in DataCenter and does not call this method. The host
     * must call it separately with an Application. A null or empty id makes it do nothing.
     */
    public static void initShanyan(Application application, String shanyanAppId) {
        if (TextUtils.isEmpty(shanyanAppId)) {
            return;
        }
        ShanyanManager.getInstance().init(application, shanyanAppId);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
										   int[] grantResults){

	}

    public static void setAgreement_url(String agreement_url){
        DataCenter.getInstance().setAgreement_url(agreement_url);
    }

    /**
     * 注册登录成功or登出回调的接口
     *
     * @param loginListener
     */
    public static void setLoginListener(LoginListener loginListener) {
        XoSDK.loginListener = loginListener;
    }

    public static LoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * 登录或切换账号界面显示与关闭的回调接口
     * @param mUIListener
     */
    public static void setILoginUIShowDismiss(ILoginUIShowDismissListener mUIListener) {
        XoSDK.mUIListener = mUIListener;
    }

    public static ILoginUIShowDismissListener getUIListener() {
        return mUIListener;
    }


    /**
     * 登陆方法
     */
  public static void doLogin() {
        // Guards run in order: no Activity returns silently, appid 0 or an empty appkey shows a
        // toast, and a missing instance returns silently. Only after all of them pass is a dialog
        // opened.
        if (mContext == null) {
            return;
        }

        if (DataCenter.getInstance().getAppId() == 0) {
                Toast.makeText(mContext, "AppID错误", Toast.LENGTH_SHORT).show();
                return;
            }

            if (StringUtils.isEmpty(DataCenter.getInstance().getAppKey())) {
                Toast.makeText(mContext, "请输入AppKey ", Toast.LENGTH_SHORT).show();
                return;
            }

            if (mXoSDK == null) {
                return;
            }
        // Keeps repeated login calls from opening a second dialog while one is on screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The flag set by initDalmetro or initTomato picks the flow.
        if (DataCenter.getInstance().isDalmetroSdk()) {
            doDalmetroLogin();
        } else {
            doTomatoLogin();
        }
     }

    private static void doDalmetroLogin() {
        dialog = new MainDialog(mContext);
        dialog.show();
    }

    /**
     * Reads two saved preferences to choose the entry point. A non-empty "automatic_login" value
     * starts AutomaticTask and shows no dialog. doLogout resets that value to "", so the next
     * login after a logout goes to a dialog.
     */
    private static void doTomatoLogin() {
         //第一次自动登录需要判断账号信息
         String automatic = Ut.getStringParam(mContext, "automatic_login", "");
         Logger.e("main  automatic : "  + automatic);

         if (!TextUtils.isEmpty(automatic)) {
             //免输入登录
             new AutomaticTask(mContext, automatic).start();
             return;
         }

         //判断账号登录曲线
         String username = Ut.getStringParam(mContext, "login_account_curve", "");
         Logger.e("main  username : "  + username);
         if (TextUtils.isEmpty(username)) {
             //登录-第一个弹窗
             dialog = new MainLoginDialog(mContext);
         } else {
             // For example, "abc&phone" splits into ["abc", "phone"] and opens MainLoginDialog
             // with "abc". "abc&account" opens AccountLoginDialog with "abc".
             String[] array = username.split("&");
             String loginType = array[1];
             if (TextUtils.equals(loginType, "phone")) {
                 //登录-注册界面
                 String data = array[0];
                 dialog = new MainLoginDialog(mContext, data);
             } else if (TextUtils.equals(loginType, "account")) {
                 //登录-登录界面
                 String data = array[0];
                 dialog = new AccountLoginDialog(mContext, data);
             }
         }

         // Shows whichever dialog the branches above assigned to the shared field.
         dialog.show();
    }

    /**
     * 实名认证接口
     *
     * @param listener
     */
    public static void onVerified(int req, IDalmetroVerifiedListener listener) {
        // Needs an Activity. A caller who is not logged in is sent to doLogin, and the listener is
        // not called in that case.
        if (mContext == null) {
            return;
        }

        if (!DataCenter.getInstance().isLogined()) {
            doLogin();
            return;
        }
        if (!DataCenter.getInstance().isVerified()) {
            // The listener is also stored in DataCenter so that other code can reach it. This
            // dialog's own refresh callback calls onSuccess directly. req is passed through to the
            // dialog unchanged.
            DataCenter.getInstance().setIVerifiedListener(listener);
            VerifyIdentityDialog dialog = new VerifyIdentityDialog(mContext, req, new UCRefreshListener() {
                @Override
                public void onRefreshUI() {
                    Logger.i("实名认证成功....");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
            dialog.show();
        } else {
            // An already verified user gets isVerified() at once, without any dialog.
            if (listener != null) {
                Logger.i("当前为绑定状态，可直接支付");
                listener.isVerified();
            }
        }
    }


    /**
     * 退出登录方法
     */
   public static void doLogout() {
		 // Steps run in order: clear the login flag and user, hide the floating view, close
		 // activities, and clear the auto-login preference. Only then is the logout listener
		 // notified, so it sees the logged-out state.
		 Logger.e("登出");

         DataCenter.getInstance().setLogined(false);
         DataCenter.getInstance().setCurrUserBean(null);
         FloatViewManager.getInstance().hideFloatingView();
         //关闭当前所有activity
         UtilTools.closeAllActivity();
         Ut.setStringParam(mContext, "automatic_login", "");
         LogoutListener logoutListener = getLogoutListener();
         if (logoutListener != null) {
             logoutListener.onLogout();
         }

	}


    /***
     * 支付方法
     *
     */
    public static void XoPay(PayInfoBean payInfoBean, PayListener listener) {
        // A caller who is not logged in is sent to doLogin, and the method returns. Next the bean
        // is checked, then the listener; a null value at either check only logs. On success, the
        // listener is kept for getPayListener to return.
        Logger.d("======>>>1");
        if (!DataCenter.getInstance().isLogined()) {
            doLogin();
            return;
        }
        Logger.d("======>>>2");
        if (payInfoBean == null) {
            Logger.e("Pay payInfoBean is NULL");
            return;
        }
        Logger.d("======>>>4");
        if(listener == null){
            Logger.e("PayListener is null");
            return;
        }
        Logger.d("======>>>5"+listener);
        mPayListener = listener;
    }

    /**
     * 启动共用的webview页面
     * @param url web url 地址
     * @param params 接口所需要的参数
     * @param url_type url类型
     * @param titleName 页面标题名称
     */
    public static void startHWebViewActivity(String url,String params,int url_type,String titleName) {
        // Uses the stored Activity and adds FLAG_ACTIVITY_NEW_TASK. The four values go in as
        // extras under the keys "url", "params", "url_type" and "title" for H5WebViewActivity.
        Intent intent = new Intent(mContext, H5WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("params",params);
        intent.putExtra("url_type",url_type);
        intent.putExtra("title",titleName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    public static PayListener getPayListener() {
        return mPayListener;
    }

    public static PayFKBean getPayListenerByPayFKBean() {
        return payFKBean;
    }

    /**
     * 设置退出登录的监听，游戏可以在 onLogout 里处理 UI 的展示逻辑.
     * 注：调用 SDK 的 doLogout 之后才能触发回调。
     *
     * @param listener 退出登录的监听
     */
    public static void setLogoutListener(LogoutListener listener) {
        mLogoutListener = listener;
    }

    public static LogoutListener getLogoutListener() {
        return mLogoutListener;
    }

    /**
     * 设置闪屏监听.
     *
     * @param listener 闪屏的监听
     */
    public static void setSplashListener(SplashListener listener) {
        mSplashListener = listener;
    }

    public static SplashListener getSplashListener() {
        return mSplashListener;
    }

      /**
       * Clears the pay listener and login flag, closes activities, drops the instance and tears
       * down the floating view. mContext and the other listeners stay set.
       */
      public static void destroy() {
          Logger.d("sdk执行destroy");
          mPayListener = null;
          DataCenter.getInstance().setLogined(false);
          UtilTools.closeAllActivity();
          mXoSDK = null;
          FloatViewManager.getInstance().destroy();
     }

    public static void uploadPlayInfo(RoleInfo mRoleInfo, UploadPlayInfoListener mUploadLs) {

        // A caller who is not logged in is sent to doLogin. A null or empty RoleInfo is reported
        // through onFailure.
        if (!DataCenter.getInstance().isLogined()) {
            doLogin();
            return;
        }
        if (mRoleInfo == null || mRoleInfo.isEmpty()) {
            mUploadLs.onFailure("缺少玩家信息");
            return;
        }
    }

    public static void onBackPressed(DalmetroDialog.DalmetroDialogCallback mCallback) {
        // Needs an Activity. The warning dialog's message and confirm text are looked up by
        // resource name, and the choice goes to mCallback.
        if (mContext == null) {
            return;
        }

        new DalmetroDialog(mContext, DalmetroDialog.DialogType.WARN, ResourceUtils.getValueStringByResId(mContext, "xianyugame_quit_game_tip_content"), ResourceUtils.getValueStringByResId(mContext, "xianyugame_text_confirm"),
                mCallback
        ).show();
    }
}
