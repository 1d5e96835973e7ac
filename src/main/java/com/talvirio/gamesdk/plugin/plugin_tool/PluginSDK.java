/*
 * Bridges the game-facing SDK calls to a plugin object created by reflection. initPlugin must run
 * first. It creates the plugin entry class through PluginManager's loader and hands it the config,
 * resources, loader and this class's listener. It also registers callbacks on DataCenterApi that
 * forward lifecycle, verification, initialization and dialog events to the plugin. The listener
 * carries plugin results back: login data goes to DataCenterApi, verification outcomes go to the
 * stored callback, and screen requests go as intents either to the current plugin activity or to a
 * new ProxyActivity.
 */
package com.talvirio.gamesdk.plugin.plugin_tool;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvirio.gamesdk.ActivityCallbackAdapter;
import com.talvirio.gamesdk.DataCenterApi;
import com.talvirio.gamesdk.bean.InitalizeBean;
import com.talvirio.gamesdk.inter.IActivationDialogListener;
import com.talvirio.gamesdk.inter.IInitalizeInter;
import com.talvirio.gamesdk.inter.IUIDismListener;
import com.talvirio.gamesdk.inter.IVerifiedCallback;
import com.talvirio.gamesdk.inter.IVerifiedListener;
import com.talvirio.gamesdk.plugin.InsideCenter;
import com.talvirio.gamesdk.plugin.PluginManager;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.plugin_framework.IPluginActivity;
import com.talvirio.plugin_framework.IPluginAllocationCenter;
import com.talvirio.plugin_framework.ISDKTotalListenter;
import com.talvirio.plugin_framework.InitDataConfig;

import org.json.JSONObject;

/**
 * * @Description: 业务分配类
 */

public class PluginSDK {

    /**
     * Null until initPlugin creates it; doLoginSDK, doSwitchLogin and doLogoutSDK each call a
     * method on it.
     */
    private IPluginAllocationCenter pluginObj; // 反射出来的插件类
    /**
     * Config given to initPlugin; doLoginSDK reads appid and appkey from it, so it must be set
     * before login.
     */
    private InitDataConfig bean;
    /**
     * One-shot flag so the permission request is scheduled on the first onResume only.
     */
    private boolean isApply = true; // 是否初始化权限
    /**
     * Callback from the latest doDalmetroVerified call; plugin verification results are passed to
     * it and are dropped while it is null.
     */
    private IVerifiedCallback mIVerifiedCallback;
    private int mVerifiedStatus;
    /**
     * Fully qualified entry class loaded in initPlugin; it must implement IPluginAllocationCenter
     * or the cast fails.
     */
    private final String PLUGIN_CLASS = "com.talvirio.center.sdk.plugin.AllocationCenter";

    /**
     * * 初始化sdk,sdk入口
     */
    public void initPlugin(InitDataConfig bean, Resources resources, ApkClassLoader dexClassLoader) {
        this.bean = bean;
        try {
            // Any exception in this try block is only printed, and every registration after the
            // failing step is skipped.
            pluginObj = (IPluginAllocationCenter) PluginManager.getInstance().getClassLoader().loadClass(PLUGIN_CLASS, false).getConstructor().newInstance();
            // Field initializers run at construction, so mISDKTotalListenter is already set when
            // it is handed over here.
            pluginObj.initSDK(DataCenterApi.getInstance().getContext(), bean, resources, dexClassLoader, mISDKTotalListenter);
            DataCenterApi.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onResume() {
                    super.onResume();
                    //在onResume中申请权限
                    if (isApply) {
                        // Cleared before scheduling so later resumes do not schedule another
                        // request; permissions runs on the main thread with the 2000 delay
                        // argument.
                        isApply = false;
                        DataCenterApi.getInstance().runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                pluginObj.permissions();
                            }
                        }, 2000);
                    }

                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // Host activity destruction is forwarded to the plugin after the adapter's own
                    // handling.
                    pluginObj.onDestroy();
                }
            });
            DataCenterApi.getInstance().setVerifiedListener(new IVerifiedListener() {
                @Override
                public void doDalmetroVerified(int status, IVerifiedCallback iVerifiedCallback) {
                    // Callback and status are stored before the plugin is told, so the listener's
                    // verification methods and showVerifyIdentity can find them when the plugin
                    // replies.
                    mIVerifiedCallback = iVerifiedCallback;
                    mVerifiedStatus = status;
                    pluginObj.onVerified(status);
                }
            });
            DataCenterApi.getInstance().setIInitalizeInter(new IInitalizeInter() {
                @Override
                public void onSuccess(InitalizeBean bean) {
                    if (bean != null) {
                        // The split is at the literal "/?policy="; for "a/?policy=b" this gives
                        // ["a", "b"]. Element 0 is ignored and the whole URL is passed as the
                        // agreement URL; element 1, if present, becomes the privacy agreement. A
                        // null agreement URL throws here.
                        String[] split = bean.getAgreementUrl().split("/\\?policy=");
                        if (split != null) {
                            for (int i = 0; i < split.length; i++) {
                                String s = split[i];
                                if (i == 0) {
                                    pluginObj.setAgreement_url(bean.getAgreementUrl());
                                } else if (i == 1) {
                                    pluginObj.setPrivacyAgreement(s);
                                }
                            }
                        }
                        // The customer URL is set whether or not the split yielded a privacy
                        // agreement.
                        pluginObj.setCustomerUrl(bean.getCustomerUrl());
                    }
                }
            });
            DataCenterApi.getInstance().setActivationDialogListener(new IActivationDialogListener() {
                @Override
                public void changeClose() {
                    // Closing the activation dialog is forwarded as a request to dismiss the
                    // plugin's whole dialog.
                    pluginObj.dismissWholeDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener the plugin reports through. Screen requests build an intent where startType names
     * the screen and xhhdClassName names the plugin class. If InsideCenter holds a live plugin
     * activity, the intent goes to its onNewIntent; otherwise it starts ProxyActivity, which
     * instantiates that class.
     */
    private ISDKTotalListenter mISDKTotalListenter = new ISDKTotalListenter() {
        @Override
        public void MobileLogin(String mobileCode) {
            IPluginActivity pluginActivity = InsideCenter.getInstance().getIPluginActivity();
            Intent intent = new Intent();
            intent.putExtra("startType", "plugin_login");
            intent.putExtra("xhhdClassName", "com.talvirio.center.sdk.MainActivity");
            // The mobile code extra is added only when non-empty, so receivers see it absent
            // rather than empty.
            if (!TextUtils.isEmpty(mobileCode)) {
                intent.putExtra("plugin_mobile_code", mobileCode);
            }
            if (pluginActivity != null) {
                pluginActivity.onNewIntent(intent);
            } else {
                intent.setClass(DataCenterApi.getInstance().getContext(), ProxyActivity.class);
                DataCenterApi.getInstance().getContext().startActivity(intent);
            }
        }

        @Override
        public void AccountLogin(String mobileCode) {
            IPluginActivity pluginActivity = InsideCenter.getInstance().getIPluginActivity();
            Intent intent = new Intent();
            // Same route as MobileLogin; only startType differs.
            intent.putExtra("startType", "plugin_account_login");
            intent.putExtra("xhhdClassName", "com.talvirio.center.sdk.MainActivity");
            if (!TextUtils.isEmpty(mobileCode)) {
                intent.putExtra("plugin_mobile_code", mobileCode);
            }
            if (pluginActivity != null) {
                pluginActivity.onNewIntent(intent);
            } else {
                intent.setClass(DataCenterApi.getInstance().getContext(), ProxyActivity.class);
                DataCenterApi.getInstance().getContext().startActivity(intent);
            }
        }

        @Override
        public void onLoginSuccess(String uid, String token) {
            XHHDLogger.getInstance().i("Login success...id:" + uid);
            XHHDLogger.getInstance().i("Login success...token received");

            try {
                // Same JSON shape as CallbackReceive: keys "uid" and "token", forwarded as a
                // string; a JSON failure is printed and the result is dropped.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", uid);
                jsonObject.put("token", token);
                DataCenterApi.getInstance().onChannelLoginResult(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoginCancel() {
            // Login cancel only tells the host to dismiss its UI when a dismiss listener is
            // registered.
            IUIDismListener iuiDismListener = DataCenterApi.getInstance().getIUIDismListener();
            if (iuiDismListener != null) {
                iuiDismListener.onDismissUi();
            }
        }

        @Override
        public void onLoginFailure() {

        }

        @Override
        public void onSwitchAccount() {
            XHHDLogger.getInstance().i("LogoutListener onLogout:");
            DataCenterApi.getInstance().onSwitchAccount();
            XHHDLogger.getInstance().i(" 调用 onSwitchAccount");
        }

        @Override
        public void onSureQuitBack() {
            // Notify, finish the host activity, then end the process with System.exit(0).
            DataCenterApi.getInstance().onSureQuitResult();
            DataCenterApi.getInstance().getContext().finish();
            System.exit(0);
        }

        @Override
        public void onCancelQuitResult() {
            DataCenterApi.getInstance().onCancelQuitResult();
        }

        @Override
        public void onVerifiedComplete() {
            // Plugin outcomes map onto the stored callback: onVerifiedComplete to onSuccess,
            // onVerifiedCall to onCancel, isVerified to isVerified.
            if (mIVerifiedCallback != null) mIVerifiedCallback.onSuccess();
        }

        @Override
        public void onVerifiedCall() {
            if (mIVerifiedCallback != null) mIVerifiedCallback.onCancel();
        }

        @Override
        public void isVerified() {
            if (mIVerifiedCallback != null) mIVerifiedCallback.isVerified();
        }

        @Override
        public void showCustomerCenter() {
            IPluginActivity pluginActivity = InsideCenter.getInstance().getIPluginActivity();
            Intent intent = new Intent();
            // The customer screen carries no extras beyond startType and the class name.
            intent.putExtra("startType", "plugin_customer");
            intent.putExtra("xhhdClassName", "com.talvirio.center.sdk.MainActivity");
            if (pluginActivity != null) {
                pluginActivity.onNewIntent(intent);
            } else {
                intent.setClass(DataCenterApi.getInstance().getContext(), ProxyActivity.class);
                DataCenterApi.getInstance().getContext().startActivity(intent);
            }
        }

        @Override
        public void showVerifyIdentity() {
            IPluginActivity pluginActivity = InsideCenter.getInstance().getIPluginActivity();
            Intent intent = new Intent();
            intent.putExtra("startType", "plugin_verify");
            intent.putExtra("xhhdClassName", "com.talvirio.center.sdk.MainActivity");
            // The status from the last doDalmetroVerified call, 0 if none has arrived.
            intent.putExtra("verifiedStatus", mVerifiedStatus);
            if (pluginActivity != null) {
                pluginActivity.onNewIntent(intent);
            } else {
                intent.setClass(DataCenterApi.getInstance().getContext(), ProxyActivity.class);
                DataCenterApi.getInstance().getContext().startActivity(intent);
            }
        }

        @Override
        public void showH5WebView(String url, int type, String title) {
            XHHDLogger.getInstance().e("-打开代理Activity-");
            // H5 pages always start a new ProxyActivity and never reuse a live plugin activity;
            // url, url_type and title go as extras for the web view class.
            Intent intent = new Intent(DataCenterApi.getInstance().getContext(), ProxyActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("url_type", type);
            intent.putExtra("title", title);
            intent.putExtra("xhhdClassName", "com.talvirio.center.sdk.widget.H5WebViewActivity");
            DataCenterApi.getInstance().getContext().startActivity(intent);
        }
    };

    /**
     * * 单点登录
     */
    public void doLoginSDK() {
        // Checks run in order: context, then appid, then appkey. Each failure logs or toasts and
        // returns without calling the plugin.
        if (DataCenterApi.getInstance().getContext() == null) {
            XHHDLogger.getInstance().e("activity为空，请参照文档接入init()方法");
            return;
        }
        if (TextUtils.isEmpty(bean.getAppid())) {
            Toast.makeText(DataCenterApi.getInstance().getContext(), "AppID错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(bean.getAppkey())) {
            Toast.makeText(DataCenterApi.getInstance().getContext(), "请输入AppKey ", Toast.LENGTH_SHORT).show();
            return;
        }
        pluginObj.onLogin(null);
    }

    /**
     * 切换账号
     */
    public void doSwitchLogin() {
        // Same plugin call as doLogoutSDK.
        pluginObj.doLogout();
    }

    /**
     * 登出
     */
    public void doLogoutSDK() {
        pluginObj.doLogout();
    }


    /**
     * 退出
     */
    public void doExitSDK() {
        // Exit request follows the same route as the listener's screen requests: the live plugin
        // activity if one exists, otherwise a new ProxyActivity.
        Intent intent = new Intent();
        intent.putExtra("startType", "plugin_exit");
        intent.putExtra("xhhdClassName", "com.talvirio.center.sdk.MainActivity");
        IPluginActivity pluginActivity = InsideCenter.getInstance().getIPluginActivity();
        if (pluginActivity != null) {
            pluginActivity.onNewIntent(intent);
        } else {
            intent.setClass(DataCenterApi.getInstance().getContext(), ProxyActivity.class);
            DataCenterApi.getInstance().getContext().startActivity(intent);
        }
    }
}
