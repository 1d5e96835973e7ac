/*
 * Acts as the hub of a game SDK: it relays application lifecycle events to plugin application
 * listeners built by PluginFactory, relays activity lifecycle events to registered
 * IActivityCallback objects, and sends SDK results to every registered IXHHDActivitySDKListener.
 * The expected order is onAppAttachBaseContext, which loads params and builds the application
 * listener list, then onAppCreate, which forwards create and may run a signature check, then init
 * from the game activity. init starts the server initialization task once, guarded by the static
 * isInited flag, and then initializes the user, pay, push and share plugins. Login runs through
 * onLoginResult, onAuthResult, doVerifiedTask and onVerifyResultCP, which reports the token and
 * may show the float view, an ad dialog or the activation-code dialog. State is shared between
 * fields here and the DataCenter singleton, which logout and account switching clear.
 */
package com.talvirio.gamesdk.facilitators;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.XhhdParams;
import com.talvirio.gamesdk.bean.InitalizeBean;
import com.talvirio.gamesdk.constants.XhhdType;
import com.talvirio.gamesdk.inter.IActivationCodeCallback;
import com.talvirio.gamesdk.inter.IActivityCallback;
import com.talvirio.gamesdk.inter.IApplicationListener;
import com.talvirio.gamesdk.inter.IVerifiedCallback;
import com.talvirio.gamesdk.inter.IVerifiedListener;
import com.talvirio.gamesdk.inter.IXHHDActivitySDKListener;
import com.talvirio.gamesdk.inter.IDalmeTroFuseListener;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.plugin.MethodName;
import com.talvirio.gamesdk.plugin.DalmetroPay;
import com.talvirio.gamesdk.plugin.DalmetroPush;
import com.talvirio.gamesdk.plugin.DalmetroShare;
import com.talvirio.gamesdk.plugin.DalmetroUser;
import com.talvirio.gamesdk.plugin.oaid_tool.helpers.DevicesIDsHelper;
import com.talvirio.gamesdk.plugin.xydefault.FloatViewManager;
import com.talvirio.gamesdk.utils.PluginFactory;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.phone.SignCheck;
import com.talvirio.gamesdk.verify.AuthInitializeTask;
import com.talvirio.gamesdk.verify.AuthTask;
import com.talvirio.gamesdk.verify.PopUpTask;
import com.talvirio.gamesdk.verify.UserToken;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;
import com.talvirio.gamesdk.verify.interfaces.IDalmetroVerifyListener;
import com.talvirio.gamesdk.view.ADdowDialog;
import com.talvirio.gamesdk.view.ActivationCodeDialog;
import com.talvirio.gamesdk.view.GameExitDialog;
import com.talvirio.gamesdk.view.GameToastDialog;
import com.talvirio.gamesdk.view.SplashActivityListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Implements IDalmeTroFuseListener as a single object that every listener list hangs off; the
 * constructor creates all of those lists empty except paystateListeners, which stays null until
 * the first setPayState call.
 */
public class DalmeTroFuseAdapter implements IDalmeTroFuseListener {

    /**
     * Key handed to PluginFactory.newApplicationInstance for the proxy application listener; when
     * that call returns null, nothing is registered for it.
     */
    private static final String APP_PROXY_NAME = "XHHD_APPLICATION_PROXY_NAME";
    /**
     * Key handed to PluginFactory.newApplicationInstance for the game application listener; it is
     * registered after the proxy one, so each forwarded application event reaches the proxy
     * listener first.
     */
    private static final String APP_GAME_NAME = "Dalmetro_Game_Application";
    /**
     * Static and public, so it spans every instance; initDalmetroData sets it true right after
     * starting the initialization request, not when that request finishes, so later init calls
     * skip the request.
     */
    public static boolean isInited = false;
    /**
     * Starts true and is cleared only when the SignCheck in onAppCreate fails; the private init()
     * reads it to decide whether to block the game.
     */
    private boolean isSignCheck = true;//是否通过签名验证


    // 当前activity的界面对象
    private Activity activity;
    /**
     * Set by both onAppAttachBaseContext and onAppCreate; initDalmetroData refuses to run while it
     * is still null.
     */
    private Application application;

    /**
     * Receivers of every SDK result broadcast; the registration methods skip null and duplicates,
     * so each listener is notified once per event, in the order it was added.
     */
    private List<IXHHDActivitySDKListener> listeners;

    /**
     * Receivers of the forwarded activity lifecycle events; setActivityCallback skips null and
     * duplicates.
     */
    private List<IActivityCallback> activityCallbacks;

    /**
     * Set by onAuthResult, even for a failed login, and cleared by logout and account switching;
     * onVerifyResultCP() reads it without a null check, so a token must be in place before that
     * method runs.
     */
    private UserToken mUserToken = null;

    /**
     * Bound to the main looper in the constructor, so a runnable posted through it runs on the UI
     * thread no matter which thread posts it.
     */
    private Handler mainThreadHandler;

    /**
     * Set only when the auth token reports success; logout and account switching do not clear it.
     */
    private String sdkUserID = null;

    /**
     * Verify listeners told about cancelled or completed logins and about float view visibility
     * changes.
     */
    private List<IDalmetroVerifyListener> listVerifyListener;

    /**
     * Cleared and rebuilt by every onAppAttachBaseContext call; all the application forwarding
     * methods loop over it.
     */
    private List<IApplicationListener> applicationListeners;

    /**
     * Params read from PluginFactory in onAppAttachBaseContext; it is null before that call, and
     * every getter that reads it falls back to a default when it is null or lacks the key.
     */
    private XhhdParams developInfo;


    // 实名认证监听
    private IVerifiedListener mVerifiedListener;


    /**
     * Filled through setInitalizeBean; onVerifyResultCP reads its login template id, ad settings
     * and update flag.
     */
    private InitalizeBean initalizeBean;

    private IActivationCodeCallback listenter = new IActivationCodeCallback() {
        @Override
        public void onAuthResult(String code, String msg) {


            if (TextUtils.equals(code, "403")) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        new ActivationCodeDialog(getActivity(), false).show();
                    }
                });

            } else if (TextUtils.equals(code, "401")) {
                XHHDLogger.getInstance().e("code = " + code + "; 无效激活码");
            } else if (TextUtils.equals(code, "1")) {
                //直接回调登录
                onVerifyResultCP();
            } else if (TextUtils.equals(code, "-1")) {

                // Toast needs a non-null activity. getActivity() is only set after initDalmetroData
                // has passed its null checks.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

            }
            /*
        403 弹出激活码输入窗口
        401 无效激活码
        1 直接回调登录
        -1 提示失败信息
        */


        }
    };

    /**
     * Created lazily by setPayState, so getPayState returns null until the first listener is
     * added.
     */
    private List<IPayStateByGone> paystateListeners;

    /**
     * Handler(Looper.getMainLooper()) does not need a looper on the calling thread, so the adapter
     * can be built on any thread.
     */
    public DalmeTroFuseAdapter() {

        mainThreadHandler = new Handler(Looper.getMainLooper());

        listeners = new ArrayList<IXHHDActivitySDKListener>();

        activityCallbacks = new ArrayList<IActivityCallback>();

        applicationListeners = new ArrayList<IApplicationListener>();

        listVerifyListener = new ArrayList<IDalmetroVerifyListener>();

    }


    /**
     * Must be the first callback: it loads the plugin params, publishes them to DataCenter, builds
     * the proxy and game application listeners and forwards the attach to each of them. With a
     * null application or context it logs and returns, leaving the listener list and params as
     * they were.
     */
    @Override
    public void onAppAttachBaseContext(Application application, Context context) {

        if (application == null || context == null) {
            XHHDLogger.getInstance().e("请确认是否按文档接入Application");
            return;
        }

        // Clearing first means a repeated attach rebuilds the list instead of registering the same
        // kind of listener twice.
        applicationListeners.clear();

        this.application = application;

        XHHDLogger.getInstance().setTesting(4086, 1, "onAppAttachBaseContext() - ");

        // Plugin info is loaded before the params are read from the same factory in the next step.
        PluginFactory.getInstance().loadPluginInfo(context);

        developInfo = PluginFactory.getInstance().getSDKParams(context);

        // The params are kept both here and in DataCenter.
        DataCenter.getInstance().setDevelopInfo(developInfo);

        IApplicationListener proxyAppListener = null;

        IApplicationListener gameAppListener = null;

        if (application != null) {

            proxyAppListener = PluginFactory.getInstance().newApplicationInstance(application, APP_PROXY_NAME);

            gameAppListener = PluginFactory.getInstance().newApplicationInstance(application, APP_GAME_NAME);

        } else if (context != null) {

            //如果是application为空的情况下，context 不为空
            proxyAppListener = PluginFactory.getInstance().newApplicationInstance(
                    context, APP_PROXY_NAME);

            gameAppListener = PluginFactory.getInstance().newApplicationInstance(
                    context, APP_GAME_NAME);

        }

        XHHDLogger.getInstance().setTesting(4086, 3, "*developInfo:" + developInfo);
        XHHDLogger.getInstance().setTesting(4086, 3, "APP_PROXY_NAME:" + APP_PROXY_NAME);
        XHHDLogger.getInstance().setTesting(4086, 3, "APP_GAME_NAME:" + APP_GAME_NAME);

        // An exception from one listener stops forwarding to the listeners after it; it is only
        // printed, and the method returns normally.
        try {

            XHHDLogger.getInstance().setTesting(4086, 3, "applicationListeners.size():" + applicationListeners.size());
            XHHDLogger.getInstance().setTesting(4086, 3, "==》proxyAppListener:" + proxyAppListener);
            XHHDLogger.getInstance().setTesting(4086, 3, "==》gameAppListener:" + gameAppListener);
            if (proxyAppListener != null) {

                XHHDLogger.getInstance().setTesting(4086, 3, "输出：proxyAppListener:" + proxyAppListener);

                applicationListeners.add(proxyAppListener);
            }
            if (gameAppListener != null) {

                XHHDLogger.getInstance().setTesting(4086, 3, "输出：gameAppListener:" + gameAppListener);

                applicationListeners.add(gameAppListener);
            }

            for (IApplicationListener iApplicationListener : applicationListeners) {

                XHHDLogger.getInstance().setTesting(4086, 1, "SDK 执行 onProxyAttachBaseContext() - ");

                iApplicationListener.onAPPAttachBaseContext(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards create to the application listeners built by onAppAttachBaseContext; if that call
     * never ran or found no listeners, nothing is forwarded. It then runs the optional signature
     * check.
     */
    @Override
    public void onAppCreate(Application application) {
        if (application == null) {
            XHHDLogger.getInstance().e("请确认是否按文档接入Application");
            return;
        }

        this.application = application;

        for (IApplicationListener iApplicationListener : applicationListeners) {
            XHHDLogger.getInstance().setTesting(4086, 1, "SDK 执行 onAppCreate() - ");
            iApplicationListener.onAPPCreate();
        }

        // 签名认证
        try {
            // isOpenSignCheck returns false when the params are missing, lack the key or cannot be
            // read, so the check runs only when open_sign_check is explicitly true.
            if (isOpenSignCheck()) {
                SignCheck signCheck = new SignCheck(application, "55:E9:20:12:14:0C:11:FB:9B:38:A9:48:F6:AB:B4:BC:18:51:A4:6F");
                // A failed check only clears isSignCheck; the game is stopped later in init(),
                // which needs the activity that exists only after initDalmetroData. An exception
                // here leaves isSignCheck true.
                if (!signCheck.check()) {
                    isSignCheck = false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards process termination to each application listener in registration order.
     */
    @Override
    public void onAPPTerminate() {
        for (IApplicationListener iApplicationListener : applicationListeners) {
            XHHDLogger.getInstance().setTesting(4086, 1, "SDK onAPPTerminate() - ");
            iApplicationListener.onAPPTerminate();
        }
    }

    /**
     * Passes the trim level unchanged to each application listener.
     */
    @Override
    public void onAppTrimMemory(int level) {
        for (IApplicationListener iApplicationListener : applicationListeners) {
            XHHDLogger.getInstance().setTesting(4086, 1, "SDK onAppTrimMemory() - ");
            iApplicationListener.onAppTrimMemory(level);
        }

    }

    /**
     * Forwards the low-memory signal to each application listener.
     */
    @Override
    public void onAppLowMemory() {

        for (IApplicationListener iApplicationListener : applicationListeners) {
            XHHDLogger.getInstance().setTesting(4086, 1, "SDK onAppLowMemory() - ");
            iApplicationListener.onAppLowMemory();
        }

    }

    /**
     * Forwards only newConfig; the application argument is not passed on.
     */
    @Override
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {

        for (IApplicationListener iApplicationListener : applicationListeners) {

            XHHDLogger.getInstance().setTesting(4086, 1, "SDK onProxyConfigurationChanged() - ");

            iApplicationListener.onAPPConfigurationChanged(newConfig);
        }
    }

    /**
     * The map must hold exactly four entries; for example, a map with three entries is rejected
     * with a log line and the method returns before the listener is registered, so that caller
     * gets no onResult callback at all.
     */
    @Override
    public void init(Activity activity, Map<String, String> map, DalmetroSDKListener listener) {
        if (map == null || map.isEmpty() || map.size() != 4) {
            Log.e("dalmetro", "onAppCreate初始化失败，map 参数不对");
            return;
        }

        DataCenter.getInstance().initData(map);

        // The listener is registered before initDalmetroData so it receives the onResult(2, ...)
        // failure reports sent from there.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }

        initDalmetroData(activity);
    }

    /**
     * Same map check and DataCenter setup as the overload above, but no listener is registered, so
     * results reach only listeners that were added earlier.
     */
    @Override
    public void init(Activity activity, Map<String, String> map) {
        if (map == null || map.isEmpty() || map.size() != 4) {

            Log.e("dalmetro", "onAppCreate初始化失败，map 参数不对");
            return;
        }

        DataCenter.getInstance().initData(map);

        initDalmetroData(activity);

    }

    /**
     * Skips the map check and DataCenter.initData, so it relies on DataCenter data set up
     * elsewhere.
     */
    @Override
    @Deprecated
    public void init(Activity activity) {
        initDalmetroData(activity);
    }

    /**
     * Checks the application and activity, reporting onResult(2) for whichever is missing. It then
     * stores the activity, starts the server initialization once, initializes the four plugins and
     * always ends by calling init() for the test-server and signature handling.
     */
    private final void initDalmetroData(Activity activity) {
        if (application == null) {
            XHHDLogger.getInstance().e("application不能为空");
            onResult(2, "初始化失败，application为空");
            return;
        }
        if (activity == null) {
            XHHDLogger.getInstance().e("activity不能为空");
            onResult(2, "初始化失败，activity为空");
            return;
        }
        // A repeat call only logs here and goes on: it still replaces the activity, initializes
        // the plugins again and runs init() again, but skips the server request.
        if (isInited) {
            XHHDLogger.getInstance().e("已初始化成功，不用多次初始化");
        }

        this.activity = activity;

        if (!isInited) {

            XHHDLogger.getInstance().i("请求初始化接口...");

            // SDK_INT above 28 means Android 10 or later; on those versions the request waits
            // until the OAID arrives and is stored in DataCenter.
            if (Build.VERSION.SDK_INT > 28) {
                XHHDLogger.getInstance().i("当前为android10，先获取oaid再初始化");
                //获取oaid
                new DevicesIDsHelper(new DevicesIDsHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String oaid) {
                        DataCenter.getInstance().setOaid(oaid);

                        // The OAID callback's thread is not controlled here, so the task is posted
                        // to the main thread before it is started.
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                new AuthInitializeTask().executeOnExecutor(Executors.newCachedThreadPool(), 1000);

                            }
                        });
                    }

                }).getOAID(activity);
            } else {
                // Each start builds a new cached thread pool for the task.
                new AuthInitializeTask().executeOnExecutor(Executors.newCachedThreadPool(), 1000);
            }
            // Set as soon as the request is scheduled; on Android 10 and later that is before the
            // OAID has even arrived.
            isInited = true;
        }

        try {
            DalmetroUser.getInstance().init();
            DalmetroPay.getInstance().init();
            DalmetroPush.getInstance().init();
            DalmetroShare.getInstance().init();

            // Success is reported here only while DalmetroUser.isInit() returns false; otherwise
            // no onResult(1) is sent from this method.
            if (!DalmetroUser.getInstance().isInit()) {
                onResult(1, "初始化成功");
            }
        } catch (Exception e) {
            // An exception from any plugin init skips the plugins after it and the success report,
            // but the finally block still runs init().
            XHHDLogger.getInstance().e("application android:name is error." + e.toString());
        } finally {
            //测试服切换初始化
            init();
        }

    }

    /**
     * 测试服切换初始化
     */
    private final void init() {

        try {
            if (DataCenter.getInstance().getDomainURL().contains("sdktest")) {
                StringBuilder sb = new StringBuilder();
                sb.append("* URL is test \n");
                sb.append("* 当前使用的是测试服 ");
                XHHDLogger.getInstance().setTesting(4086, 4, sb.toString());

                // The notice is built on XhhdFuseSDK's context rather than on the stored activity.
                new GameToastDialog(XhhdFuseSDK.getInstance().getContext())
                        .setPositiveButtons(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sb.setLength(0);
                                dialog.dismiss();
                            }
                        }).setMsg(sb.toString()).shows();
            }else{
                // Reached only for a non-test domain; isSignCheck is false only after onAppCreate
                // ran a failing check.
                if (!isSignCheck) {
                    XHHDLogger.getInstance().setTesting(4086, 4, "签名不正确,请前往官方渠道下载正版游戏");

                    // The dialog cannot be cancelled, so its single button is the only way out,
                    // and that button finishes the activity and ends the process with
                    // System.exit(0).
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("* 签名不正确 *");
                    builder.setMessage("* 请前往官方渠道下载正版游戏 *");
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            XHHDLogger.getInstance().e("知道了,关闭游戏");
                            activity.finish();
                            System.exit(0);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    return;
                }
            }
        } catch (Exception e) {
            XHHDLogger.getInstance().setTesting(4086, 1, "Init URL is exception." + e.toString());
        }

    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Clears the token and the DataCenter user data and uid before notifying listeners, so a
     * listener that calls getUToken during the callback gets the placeholder token.
     */
    @Override
    public void onSwitchAccount() {

        mUserToken = null;
        DataCenter.getInstance().setUserDataBean(null);
        DataCenter.getInstance().setUid(null);


        for (IXHHDActivitySDKListener listener : listeners) {
            listener.onSwitchAccount();
        }


    }

    /**
     * Same clearing as the no-argument overload; the url is passed unchanged to each listener.
     */
    @Override
    public void onSwitchAccount(String url) {

        mUserToken = null;
        DataCenter.getInstance().setUserDataBean(null);
        DataCenter.getInstance().setUid(null);


        for (IXHHDActivitySDKListener listener : listeners) {
            listener.onSwitchAccount(url);
        }
    }

    /**
     * Clears login state in the same way as account switching, then notifies each listener of the
     * logout.
     */
    @Override
    public void onLogout() {

        mUserToken = null;
        DataCenter.getInstance().setUserDataBean(null);
        DataCenter.getInstance().setUid(null);


        for (IXHHDActivitySDKListener listener : listeners) {
            listener.onLogout();
        }

    }

    /**
     * A DalmetroSDKListener is stored in the IXHHDActivitySDKListener list, and only such
     * listeners later receive onInitBack from onInitResult.
     */
    @Override
    public void setSDKListener(DalmetroSDKListener listener) {
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Null and already-registered listeners are ignored.
     */
    @Override
    public void setSDKListener(IXHHDActivitySDKListener listener) {
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Registration order is the order in which every forwarded activity event is delivered.
     */
    @Override
    public void setActivityCallback(IActivityCallback iActivityCallback) {
        if (iActivityCallback != null && !activityCallbacks.contains(iActivityCallback)) {
            activityCallbacks.add(iActivityCallback);
        }

    }

    /**
     * Null and duplicate pay-state listeners are ignored; the list is returned as is by
     * getPayState.
     */
    @Override
    public void setPayState(IPayStateByGone payState) {
        if (paystateListeners == null) {
            paystateListeners = new ArrayList<IPayStateByGone>();
        }

        if (!paystateListeners.contains(payState) && payState != null) {
            paystateListeners.add(payState);
        }

    }

    /**
     * The adapter is stored as an IDalmetroVerifyListener; null and duplicates are ignored.
     */
    @Override
    public void setIDalmetroVerifyListener(DalmetroVerifyAdapter verify) {
        if (verify != null && !listVerifyListener.contains(verify)) {
            listVerifyListener.add(verify);
        }

    }

    @Override
    public void setVerifiedListener(IVerifiedListener verifiedListener) {
        this.mVerifiedListener = verifiedListener;
    }

    @Override
    public IVerifiedListener getIVerifiedListener() {
        return mVerifiedListener;
    }

    @Override
    public InitalizeBean getInitalizeBean() {
        return initalizeBean;
    }

    @Override
    public void setInitalizeBean(InitalizeBean initalizeBean) {
        this.initalizeBean = initalizeBean;
    }

    /**
     * Only listeners of type DalmetroSDKListener hear onInitBack; those added through the
     * IXHHDActivitySDKListener overload have no such method and are passed over.
     */
    @Override
    public void onInitResult(boolean result) {

        for (IXHHDActivitySDKListener listener : listeners) {
            if (listener instanceof DalmetroSDKListener) {
                ((DalmetroSDKListener) listener).onInitBack(result);
            }
        }


        XHHDLogger.getInstance().i("*** onInitResult 结果" + result);

    }

    /**
     * Within this file code 1 reports successful initialization and code 2 an initialization
     * failure; every registered listener receives each report.
     */
    @Override
    public void onResult(int code, String msg) {
        for (IXHHDActivitySDKListener listener : listeners) {
            listener.onResult(code, msg);
        }

        XHHDLogger.getInstance().i("*** onResult 结果" + code + " 信息：" + msg);
    }

    /**
     * When the user plugin supports login, the AuthTask always starts; otherwise it starts only
     * once DataCenter reports its data as initialized, and the result is dropped without any
     * callback when it is not.
     */
    @Override
    public void onLoginResult(String result) {
        XHHDLogger.getInstance().setTesting(4086, 1, "经过验证SDK方法：onLoginResult(string result)");

        if (!XhhdFuseSDK.getInstance().isUserSupport(MethodName.login)) {

            if (DataCenter.getInstance().isDataInited()) {
                XHHDLogger.getInstance().setTesting(4086, 1, "-----------login is ok-------");
                AuthTask task = new AuthTask();
                task.executeOnExecutor(Executors.newCachedThreadPool(), result);
            }

        } else {
            XHHDLogger.getInstance().setTesting(4086, 1, "-----------login is ok-------");
            AuthTask task = new AuthTask();
            task.executeOnExecutor(Executors.newCachedThreadPool(), result);
        }

    }

    /**
     * Same gating as the one-argument overload; IsPay is passed to the AuthTask constructor.
     */
    @Override
    public void onLoginResult(String result, String IsPay) {
        XHHDLogger.getInstance().setTesting(4086, 1, "经过验证SDK方法：nLoginResult(string result)");

        if (!XhhdFuseSDK.getInstance().isUserSupport(MethodName.login)) {
            if (DataCenter.getInstance().isDataInited()) {
                XHHDLogger.getInstance().setTesting(4086, 1, "-----------login is ok-------");
                AuthTask task = new AuthTask(IsPay);
                task.executeOnExecutor(Executors.newCachedThreadPool(), result);
            }
        } else {
            XHHDLogger.getInstance().setTesting(4086, 1, "-----------------login is ok--------------");
            AuthTask task = new AuthTask(IsPay);
            task.executeOnExecutor(Executors.newCachedThreadPool(), result);
        }


    }

    /**
     * Stores the token even when it failed so getUToken reflects it, and marks the user logged in
     * only on success. An empty token or suid cancels every verify listener and stops there;
     * otherwise it stores the uid, reads isActivation from the extension JSON and continues to
     * doVerifiedTask.
     */
    @Override
    public void onAuthResult(UserToken userToken) {
        mUserToken = userToken;

        if (userToken.isSuc()) {
            sdkUserID = userToken.getSuid();
            DataCenter.getInstance().setIsLogin(true);
        }

        try {
            String loginResultToken = userToken.getToken();
            String tokenUserID = userToken.getSuid();
            // token 不写入日志
            XHHDLogger.getInstance().i("get xhhdSDK token result is-------> " + (TextUtils.isEmpty(loginResultToken) ? "" : "***"));
            XHHDLogger.getInstance().i("get xhhdSDK tokenUserID is -------> " + tokenUserID);

            XHHDLogger.getInstance().setTesting(4086, 1, "get xhhdSDK token getExtension is ------->" + userToken.getExtension());
            XHHDLogger.getInstance().setTesting(4086, 1, "get xhhdSDK token getUserID is ------->" + userToken.getUserID());
            XHHDLogger.getInstance().setTesting(4086, 1, "get xhhdSDK token getToken result is ------->" + (TextUtils.isEmpty(userToken.getToken()) ? "" : "***"));
            XHHDLogger.getInstance().setTesting(4086, 1, "get xhhdSDK token getSuid is ------->" + userToken.getSuid());
            if (TextUtils.isEmpty(loginResultToken) || TextUtils.isEmpty(tokenUserID)) {
                //登录失败，通知验证取消
                XHHDLogger.getInstance().i("- 融合login失败 -");

                for (IDalmetroVerifyListener iDalmetroVerifyListener : listVerifyListener) {
                    iDalmetroVerifyListener.onVerifyAthCancel();
                }
                return;
            }
            DataCenter.getInstance().setUid(tokenUserID);

            String extension = userToken.getExtension();

            boolean isActivation = false;
            // A missing key gives false through optBoolean; for example an extension of
            // {"isActivation":true} gives true. Malformed JSON throws, which the catch below only
            // logs, so no listener hears about that login.
            if (!StringUtil.isStringEmpty(extension)) {
                JSONObject json = new JSONObject(extension);
                isActivation = json.optBoolean("isActivation");
            }
            //是否实名认证,最终回调登录成功
            doVerifiedTask(tokenUserID, loginResultToken, isActivation);

        } catch (Exception e) {
            XHHDLogger.getInstance().e("error:" + e.toString());
            XHHDLogger.getInstance().setTesting(4086, 1, "-------------" + e.toString());

        }

    }

    /**
     * Notifies each listener that quitting was confirmed.
     */
    @Override
    public void onSureQuitResult() {
        if (listeners != null) {
            for (IXHHDActivitySDKListener listener : listeners) {
                listener.onSureQuitResult();
            }
        }

    }

    /**
     * Notifies each listener that quitting was cancelled.
     */
    @Override
    public void onCancelQuitResult() {
        for (IXHHDActivitySDKListener listener : listeners) {
            listener.onCancelQuitResult();
        }

    }

    /**
     * Passes the code and result unchanged to each listener.
     */
    @Override
    public void onVerifyResult(String code, String result) {
        if (listeners != null) {
            for (IXHHDActivitySDKListener listener : listeners) {
                listener.onVerifyResult(code, result);
            }
        }

    }


    /**
     * Shows the exit dialog. Cancel only dismisses.
     */
    @Override
    public void exitGame(Activity activity, final View.OnClickListener onPositive) {

        final GameExitDialog gameExitDialog = new GameExitDialog(activity);

        gameExitDialog.setPositiveOnClickListener(onPositive);
        gameExitDialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameExitDialog.dismiss();
            }
        });
        gameExitDialog.show();

    }

    /**
     * Never returns null: without a token it stores a placeholder with userID 0, suid "0" and
     * others "VIP1", so later calls, including onVerifyResultCP, see that same placeholder until a
     * real token replaces it.
     */
    @Override
    public UserToken getUToken() {

        if (mUserToken == null) {
            XHHDLogger.getInstance().e("error : request getUToken is NULL");

            mUserToken = new UserToken();
            mUserToken.setUserID(0);
            mUserToken.setSuid("0");
            mUserToken.setOthers("VIP1");

        }

        return mUserToken;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    /**
     * The channel is logged as an int but returned as a string; without params or the key,
     * DataCenter's dalmetro_cid is returned instead.
     */
    @Override
    public String getCurrChannel() {

        if (null != developInfo && developInfo.contains("XHHD_Channel")) {
            XHHDLogger.getInstance().setTesting(4086, 3, "XHHD_Channel: " + developInfo.getInt("XHHD_Channel"));
            return developInfo.getString("XHHD_Channel");

        } else {
            return DataCenter.getInstance().dalmetro_cid;
        }

    }


    /**
     * Falls back to parsing dalmetro_cid; a null or non-numeric value such as "abc" throws
     * NumberFormatException, which is caught, and 0 is returned.
     */
    @Override
    public int getCurrChannels() {

        if (null != developInfo && developInfo.contains("XHHD_Channel")) {
            XHHDLogger.getInstance().setTesting(4086, 3, "XHHD_Channel: " + developInfo.getInt("XHHD_Channel"));
            return developInfo.getInt("XHHD_Channel");

        } else {
            try {
                return Integer.valueOf(DataCenter.getInstance().dalmetro_cid);
            } catch (Exception e) {
                return 0;
            }

        }
    }

    /**
     * Returns an empty string when the params are missing or lack XH_GAME_ACTIVITY.
     */
    @Override
    public String getGameActivityName() {
        if (null != developInfo && developInfo.contains("XH_GAME_ACTIVITY")) {
            XHHDLogger.getInstance().setTesting(4086, 3, "XH_GAME_ACTIVITY: " + developInfo.getString("XH_GAME_ACTIVITY"));
            return developInfo.getString("XH_GAME_ACTIVITY");

        } else {
            return "";
        }
    }

    /**
     * Returns an empty string when the params are missing or lack XHHD_SDK_VERSION_CODE.
     */
    @Override
    public String getSDKVersionCode() {


        if (null != developInfo && developInfo.contains("XHHD_SDK_VERSION_CODE")) {
            XHHDLogger.getInstance().setTesting(4086, 3, "XHHD_SDK_VERSION_CODE:" + developInfo.getString("XHHD_SDK_VERSION_CODE"));
            return developInfo.getString("XHHD_SDK_VERSION_CODE");
        } else {
            return "";
        }
    }

    @Override
    public String getSDKUserID() {
        return sdkUserID;
    }

    @Override
    public XhhdParams getSDKParams() {
        return developInfo;
    }

    @Override
    public List<IPayStateByGone> getPayState() {
        return paystateListeners;
    }

    /**
     * Handler.post always queues the runnable, so even a call made on the main thread runs it
     * later rather than inline.
     */
    @Override
    public void runOnMainThread(Runnable runnable) {
        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.post(runnable);
        } else {
            if (activity != null) {
                activity.runOnUiThread(runnable);
            }
        }
    }

    /**
     * delayTime is in milliseconds; the activity fallback ignores the delay and runs the task on
     * the UI thread.
     */
    @Override
    public void runOnMainThread(Runnable runnable, int delayTime) {
        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.postDelayed(runnable, delayTime);
        } else {
            if (activity != null) {
                activity.runOnUiThread(runnable);
            }
        }
    }

    /**
     * Passes the permission result unchanged to each activity callback in registration order.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        XHHDLogger.getInstance().d("onRequestPermissionsResult()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Every callback sees the key event; nothing here stops the event after one callback has
     * handled it.
     */
    @Override
    public void onKeyDown(final int keyCode, final KeyEvent event) {
        XHHDLogger.getInstance().d("onKeyDown()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onKeyDown(keyCode, event);
            }
        }
    }

    /**
     * Passes the request code, result code and data unchanged to each callback.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        XHHDLogger.getInstance().d("onActivityResult()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Each callback is told about the back press; this method does not decide whether the activity
     * closes.
     */
    @Override
    public void onBackPressed() {
        XHHDLogger.getInstance().d("onBackPressed()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    /**
     * Forwards the base context to each activity callback.
     */
    @Override
    public void attachBaseContext(Context base) {
        XHHDLogger.getInstance().d("attachBaseContext()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.attachBaseContext(base);
            }
        }
    }

    /**
     * Takes no Bundle, so callbacks receive no saved state through this call.
     */
    @Override
    public void onCreate() {
        XHHDLogger.getInstance().d("onCreate()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    /**
     * Forwards the start event to each activity callback.
     */
    @Override
    public void onStart() {
        XHHDLogger.getInstance().d("onStart()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    /**
     * Forwards the pause event to each activity callback.
     */
    @Override
    public void onPause() {
        XHHDLogger.getInstance().d("onPause()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    /**
     * Forwards the resume event to each activity callback.
     */
    @Override
    public void onResume() {
        XHHDLogger.getInstance().d("onResume()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    /**
     * Passes the new intent unchanged to each activity callback.
     */
    @Override
    public void onNewIntent(Intent intent) {
        XHHDLogger.getInstance().d("onNewIntent()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    /**
     * Forwards the stop event to each activity callback.
     */
    @Override
    public void onStop() {
        XHHDLogger.getInstance().d("onStop()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    /**
     * Callbacks are notified but not removed, so they stay registered after the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        XHHDLogger.getInstance().d("onDestroy()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    /**
     * Forwards the restart event to each activity callback.
     */
    @Override
    public void onRestart() {
        XHHDLogger.getInstance().d("onRestart()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    /**
     * Forwards the configuration change to each activity callback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        XHHDLogger.getInstance().d("onConfigurationChanged()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Callbacks may write into the same outState bundle, so a later callback can overwrite keys
     * set by an earlier one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        XHHDLogger.getInstance().d("onSaveInstanceState()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * Forwards the launch activity's creation to each registered callback.
     */
    @Override
    public void launchActivityOnCreate(Activity activity) {
        XHHDLogger.getInstance().d("launchActivityOnCreate()");
        if (activityCallbacks != null && activityCallbacks.size() > 0) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.launchActivityOnCreate(activity);
            }
        }
    }

    /**
     * With no callbacks registered, the splash listener gets onSuccess straight away, so the
     * caller's splash flow still receives a completion signal; with callbacks, completion is left
     * to them.
     */
    @Override
    public void launchSplashListener(Activity activity, SplashActivityListener mSplashActivityListener) {
        XHHDLogger.getInstance().d("launchSplashListener()");
        if (activityCallbacks != null && activityCallbacks.size() > 0) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.launchSplashListener(activity, mSplashActivityListener);
            }
        } else {
            if (mSplashActivityListener != null) {
                mSplashActivityListener.onSuccess();
            }
        }

    }

    /**
     * Forwards the launch activity's new intent to each callback.
     */
    @Override
    public void launchActivityOnNewIntent(Intent intent) {
        XHHDLogger.getInstance().d("launchActivityOnNewIntent()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.launchActivityOnNewIntent(intent);
            }
        }
    }

    /**
     * Forwards the launch activity's resume to each callback.
     */
    @Override
    public void launchActivityOnResume() {
        XHHDLogger.getInstance().d("launchActivityOnResume()");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.launchActivityOnResume();
            }
        }
    }


    /**
     * Under the LOGIN_VERIFY, LOGIN_PAY_VERIFY and MUST_VERIFY statuses, the real-name step runs
     * through XhhdFuseSDK's verified listener, and success, cancel and already-verified all
     * continue the login the same way. Without an initialize bean or listener, or under any other
     * status, it goes straight to onVerifyResultCP.
     */
    private void doVerifiedTask(final String tokenUserID, final String loginResultToken, final boolean isActivation) {


        final InitalizeBean initalizeBean = XhhdFuseSDK.getInstance().getInitalizeBean();


        if (initalizeBean != null) {

            int verifyStatus = initalizeBean.getVerifiedStatus();

            if (XhhdType.VerifyStatus.LOGIN_VERIFY.getValue() == verifyStatus ||
                    XhhdType.VerifyStatus.LOGIN_PAY_VERIFY.getValue() == verifyStatus ||
                    XhhdType.VerifyStatus.MUST_VERIFY.getValue() == verifyStatus
            ) {

                IVerifiedListener iVerifiedListener = XhhdFuseSDK.getInstance().getIVerifiedListener();

                if (iVerifiedListener != null) {

                    iVerifiedListener.doDalmetroVerified(verifyStatus, new IVerifiedCallback() {

                        @Override
                        public void onSuccess() {
                            XHHDLogger.getInstance().setTesting(0, 1, "实名成功，回调CP");

                            onVerifyResultCP(tokenUserID, loginResultToken, isActivation);
                        }

                        @Override
                        public void onCancel() {

                            XHHDLogger.getInstance().setTesting(0, 1,
                                    "LOGIN_VERIFY，LOGIN_PAY_VERIFY取消实名，回调CP");

                            onVerifyResultCP(tokenUserID, loginResultToken, isActivation);

                        }

                        @Override
                        public void isVerified() {

                            XHHDLogger.getInstance().setTesting(0, 1,
                                    "已实名，回调CP");

                            onVerifyResultCP(tokenUserID, loginResultToken, isActivation);
                        }
                    });

                    // The return keeps the direct call below from running as well, which would
                    // report the login twice.
                    return;
                }

            }
        }

        XHHDLogger.getInstance().setTesting(0, 1,
                "NO_VERIFY，PAY_VERIFY、FORCE_PAY_VERIFY不做登录实名");

        onVerifyResultCP(tokenUserID, loginResultToken, isActivation);

    }

    /**
     * When the initialize bean's login template id is 9 and the account is not activated, only the
     * activation-code dialog is posted and no listener is notified on this path; in every other
     * case the result is reported at once.
     */
    private void onVerifyResultCP(final String tokenUserID, final String loginResultToken, final boolean isActivation) {

        XHHDLogger.getInstance().i("isActivation = " + isActivation);

        // 登录模板为9且未激活时弹出激活码窗口，否则直接回调登录
        if (initalizeBean != null && initalizeBean.getLogin_stencil_id() == 9 && !isActivation) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new ActivationCodeDialog(getActivity(), false).show();
                }
            });

        } else {
            onVerifyResultCP();
        }

    }


    private boolean isActCode() {
        try {
            if (null != developInfo && developInfo.contains("SHOW_ACTIVATION_CODE")) {
                return developInfo.getBoolean("SHOW_ACTIVATION_CODE");
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Defaults to false when the params are missing, lack open_sign_check or cannot be read as a
     * boolean.
     */
    private boolean isOpenSignCheck() {
        try {
            if (null != developInfo && developInfo.contains("open_sign_check")) {
                return developInfo.getBoolean("open_sign_check");
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Reports the stored token's suid and token to each SDK listener and then the whole token to
     * each verify listener. After that it may show the float view, an ad dialog and the login
     * pop-up, in that order.
     */
    @Override
    public void onVerifyResultCP() {
        for (IXHHDActivitySDKListener listener : listeners) {
            listener.onVerifyResult(mUserToken.getSuid(), mUserToken.getToken());
            XHHDLogger.getInstance().d("======onVerifyResultCP 回调====== ");
        }

        for (IDalmetroVerifyListener iDalmetroVerifyListener : listVerifyListener) {

            iDalmetroVerifyListener.onVerifyAthResult(mUserToken);

        }

        // The float view is started only when DataCenter data is initialized and
        // DalmetroUser.isInit() returns false.
        if (DataCenter.getInstance().isDataInited() && !DalmetroUser.getInstance().isInit()) {
            FloatViewManager.getInstance().initFloat();
            FloatViewManager.getInstance().showFloatingView();
        }

        // The ad dialog needs adStatus 1 and ad data, and is skipped whenever update_force is 1.
        if (null != initalizeBean && initalizeBean.getAdStatus() == 1 && null != initalizeBean.getAdDataBean()) {
            if(initalizeBean.getUpdate_force()!=1){
                // 开启广告
                XHHDLogger.getInstance().d("======开启广告====== ");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        InitalizeBean.AdDataBean adDataBean = initalizeBean.getAdDataBean();
                        new ADdowDialog(getActivity(), adDataBean.getAd_title(),
                                adDataBean.getAd_jump_url(), adDataBean.getAd_url()).show();
                    }
                });
            }

        }


        // 登录结果回调结束开启 活动弹窗
        if (DataCenter.getInstance().isLoginPopUp) {
            // The pop-up task runs only when DataCenter's isLoginPopUp flag is set, and each run
            // creates a new cached pool.
            new PopUpTask(6).executeOnExecutor(Executors.newCachedThreadPool());
        }


    }


    /**
     * Shows the SDK's own float view first, then asks each verify listener to show its own.
     */
    @Override
    public void showFloatView() {
        FloatViewManager.getInstance().showFloatingView();

        if (listVerifyListener != null) {
            for (IDalmetroVerifyListener iDalmetroVerifyListener : listVerifyListener) {
                iDalmetroVerifyListener.showFloatView();
            }
        }

    }

    /**
     * Hides the SDK's own float view first, then asks each verify listener to hide its own.
     */
    @Override
    public void hideFloatView() {

        FloatViewManager.getInstance().hideFloatingView();

        if (listVerifyListener != null) {
            for (IDalmetroVerifyListener iDalmetroVerifyListener : listVerifyListener) {
                iDalmetroVerifyListener.hideFloatView();
            }
        }
    }
}
