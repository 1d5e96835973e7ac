/*
 * Bridges a game's fusion layer (XhhdFuseSDK) to the XoSDK account service and the AppLog
 * analytics library, as a lazily created singleton. Channel parameters are parsed into fields
 * first. doInitSDK then passes them to XoSDK, wires the fusion-layer callbacks (init data,
 * lifecycle, verification, login UI, activation dialog, payment results), marks the SDK inited and
 * starts any login that was queued before init. Login and logout outcomes arrive through the two
 * listener fields and are relayed back to XhhdFuseSDK, while register, login, role, level and
 * purchase events go to GameReportHelper. OrderID is state shared across payment callbacks so that
 * the same order is not reported twice in a row.
 */
package com.dorrilix;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.dialog.DalmetroDialog;
import com.talvirio.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.center.sdk.listener.IDalmetroVerifiedListener;
import com.talvirio.center.sdk.listener.LoginListener;
import com.talvirio.center.sdk.listener.LogoutListener;
import com.talvirio.gamesdk.ActivityCallbackAdapter;
import com.talvirio.gamesdk.XhhdBaseChannelSDK;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.XhhdParams;
import com.talvirio.gamesdk.bean.InitalizeBean;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.facilitators.DalmetroVerifyAdapter;
import com.talvirio.gamesdk.inter.IActivationDialogListener;
import com.talvirio.gamesdk.inter.IInitalizeInter;
import com.talvirio.gamesdk.inter.IUIDismListener;
import com.talvirio.gamesdk.inter.IVerifiedCallback;
import com.talvirio.gamesdk.inter.IVerifiedListener;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.verify.UserToken;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 本类 XhhdDorriLix 为单例类（第三方）
 */
public class XhhdDorriLix extends XhhdBaseChannelSDK {
    /**
     * Guards the one-time permission request in onResume; the first resume clears it, so later
     * resumes skip the request.
     */
    private boolean isApply = true;
    private int appid;
    private String appkey;
    private String cid;
    private String channelSYID;

    private String xhhdAuthUrl;
    private String showXyLogo;
    private String noGuest;
    private String showLoginClose;
    private String showCustomer;
    private String shanyanAppId;


    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile XhhdDorriLix instance;

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static XhhdDorriLix getInstance() {
        if (instance == null) {
            synchronized (XhhdDorriLix.class) {
                if (instance == null) {
                    instance = new XhhdDorriLix();
                }
            }
        }
        return instance;
    }

    //保存初始化返回数据
    private InitalizeBean mInitalizeBean;
    /**
     * Order ID of the last purchase sent to analytics; a success for the same order as the
     * previous report is skipped, so orders A, then B, then A produce three reports.
     */
    private String OrderID;

    /**
     * 第三方参数解析
     */
    @Override
    protected void doParseChannelParams(XhhdParams xhhdParams) {
        // doInitSDK copies these fields as they stand, so it sends whatever was parsed before it
        // runs.
        appid = xhhdParams.getInt("xy_appid");
        appkey = xhhdParams.getString("xy_appkey");
        cid = xhhdParams.getString("xy_cid");
        channelSYID = xhhdParams.getString("xy_channelSYID");

        xhhdAuthUrl = xhhdParams.getString("XHHD_AUTH_URL");
        showXyLogo = xhhdParams.getString("SHOW_XY_LOGO");
        noGuest = xhhdParams.getString("NO_GUEST");
        showLoginClose = xhhdParams.getString("SHOW_LOGIN_CLOSE");
        showCustomer = xhhdParams.getString("SHOW_CUSTOMER");
        shanyanAppId = xhhdParams.getString("SHANYAN_APPID");

        // A non-empty channel ID held by DataCenter overrides xy_channelSYID; a null or empty one
        // keeps the parsed value.
        String syid = DataCenter.getInstance().getchannelSYID();
        if (!TextUtils.isEmpty(syid)) {
            channelSYID = syid;
        }
    }

    @Override
    protected void doInitSDK(Activity activity) {
        // Builds the string map handed to XoSDK; appid is stored as an int and turned back into
        // text here, and showSplash is always "false".
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", String.valueOf(appid));
        params.put("appkey", appkey);
        params.put("cid", cid);
        params.put("channelSYID", channelSYID);
        params.put("showSplash", String.valueOf(false));

        params.put("XHHD_AUTH_URL", xhhdAuthUrl);
        params.put("SHOW_XY_LOGO", showXyLogo);
        params.put("NO_GUEST", noGuest);
        params.put("SHOW_LOGIN_CLOSE", showLoginClose);
        params.put("SHOW_CUSTOMER", showCustomer);
        params.put("SHANYAN_APPID", shanyanAppId);
        XoSDK.initTomato(XhhdFuseSDK.getInstance().getContext(), params, null);


        // Both listeners are field initialisers, so they already exist when they are registered
        // here.
        XoSDK.setLoginListener(listener);
        XoSDK.setLogoutListener(logoutListener);


        //===========接收 初始化 回调数据==========
        XhhdFuseSDK.getInstance().setIInitalizeInter(new IInitalizeInter() {
            @Override
            public void onSuccess(InitalizeBean bean) {
                // Stored even when bean is null, which replaces any earlier data.
                mInitalizeBean = bean;
                XHHDLogger.getInstance().d("======融合初始化======");

                if (bean != null) {
                    XHHDLogger.getInstance().d("======bean.getAgreementUrl()====== " + bean.getAgreementUrl());
                    XHHDLogger.getInstance().d("=====bean.getCustomerUrl()===== " + bean.getCustomerUrl());

                    //分割---协议url: 用户协议url 与 隐私url
                    String[] split = bean.getAgreementUrl().split("/\\?policy=");
                    // The split above uses a regex for the literal text /?policy=, so
                    // "h/a/?policy=p" yields ["h/a", "p"]: index 0 becomes the agreement URL,
                    // index 1 the privacy URL, and any further pieces are only logged; a URL
                    // without the marker sets only the agreement URL.
                    if (split != null) {
                        for (int i = 0; i < split.length; i++) {
                            String str = split[i];
                            XHHDLogger.getInstance().d("AgreementUrl:" + str);
                            if (i == 0) {
                                // 结果 -- 一般是协议url
                                XoSDK.setAgreement_url(str);
                            } else if (i == 1) {
                                // 结果 -- 一般是隐私url
                                com.talvirio.center.sdk.DataCenter.getInstance().setPrivacyAgreement(str);
                            }
                        }
                    }
                    //结果 -- 客服url
                    com.talvirio.center.sdk.DataCenter.getInstance().setCustomerUrl(bean.getCustomerUrl());
                }
            }

        });
        /*
         * 设置Activity生命周期回调(onResume,onPause,onDestroy)，
         * 用来在相应的生命周期回调的不同函数中添加对应渠道对应的代码
         */
        XhhdFuseSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                // Forwards the pause to AppLog using the fusion layer's context; onResume below
                // does the same for resume.
                AppLog.onPause(XhhdFuseSDK.getInstance().getContext());
            }

            @Override
            public void onResume() {
                super.onResume();
                AppLog.onResume(XhhdFuseSDK.getInstance().getContext());
                // Permissions are requested only on the first resume after this callback is set,
                // posted to the main thread with a delay argument of 3000.
                if (isApply) {
                    isApply = false;
                    /*==========================================申请权限===*/
                    XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XoSDK.permissions();
                        }
                    }, 3000);
                    /*==========================================申请权限===*/
                }
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                // Tears down XoSDK and clears the AppLog user ID so that later events are not tied
                // to the last account.
                XoSDK.destroy();
                AppLog.setUserUniqueID(null);
            }
        });

        //===========账号验证逻辑==========
        XhhdFuseSDK.getInstance().setVerifiedListener(new IVerifiedListener() {
            @Override
            public void doDalmetroVerified(int payType, final IVerifiedCallback iVerifiedCallback) {
                // Maps XoSDK's verification result one-to-one onto the fusion layer's callback:
                // success, cancel and already-verified each call the method of the same name.
                XoSDK.onVerified(payType, new IDalmetroVerifiedListener() {
                    @Override
                    public void onSuccess() {
                        iVerifiedCallback.onSuccess();

                    }

                    @Override
                    public void onCancel() {
                        iVerifiedCallback.onCancel();
                    }

                    @Override
                    public void isVerified() {
                        iVerifiedCallback.isVerified();
                    }
                });
            }
        });

        //===========账号验证回调==========
        XhhdFuseSDK.getInstance().setIDalmetroVerifyListener(new DalmetroVerifyAdapter() {
            @Override
            public void onVerifyAthCancel() {
                /*关闭UI*/
                IUIDismListener iuiDismListener = XhhdFuseSDK.getInstance().getIUIDismListener();
                // Cancelling verification closes the fusion layer's UI; nothing happens when no
                // dismiss listener is set.
                if (iuiDismListener != null) {
                    iuiDismListener.onDismissUi();
                }
            }

            @Override
            public void onVerifyAthResult(UserToken userToken) {
                if (userToken != null) {
                    // Ties later AppLog events to this account's suid before the register or login
                    // event is sent.
                    AppLog.setUserUniqueID(userToken.getSuid());
                    // state “1” 表示 注册, 其他表示 登录
                    if (TextUtils.equals(userToken.getState(), "1")) {
                        XHHDLogger.getInstance().d("==jinritoutiao==注册上报====");
                        GameReportHelper.onEventRegister("tomato", true);
                    } else {
                        XHHDLogger.getInstance().d("===jinritoutiao===登录上报======");
                        GameReportHelper.onEventLogin("tomato", true);
                    }
                }
            }

        });

        //===========设置登录UI弹出隐藏监听==========
        XoSDK.setILoginUIShowDismiss(new ILoginUIShowDismissListener() {
            @Override
            public void onShowUi() {
                /*显示UI*/
                IUIDismListener iuiDismListener = XhhdFuseSDK.getInstance().getIUIDismListener();
                // Showing the login UI is forwarded to the fusion layer's listener; the dismiss
                // callback below does nothing.
                if (iuiDismListener != null) {
                    iuiDismListener.onShowUi();
                }
            }

            @Override
            public void onDismissUi() {
            }
        });


        //===========激活弹窗关闭监听==========
        XhhdFuseSDK.getInstance().setActivationDialogListener(new IActivationDialogListener() {
            @Override
            public void changeClose() {
                // Closing the activation dialog calls dismissWholeDialog on the XoSDK-side
                // DataCenter, not on this package's DataCenter.
                com.talvirio.center.sdk.DataCenter.getInstance().dismissWholeDialog();
            }
        });

        //===========支付状态判断==========
        XhhdFuseSDK.getInstance().setPayState(new IPayStateByGone() {
            @Override
            public void getPayResultBySuc(XHHDPayParams xhhdPayParams) {
                XHHDLogger.getInstance().d("----支付状态----支付成功");

                try {
                    // The money text is cut at the first dot, not rounded, so "12.99" becomes 12.
                    // A null or non-numeric amount throws and is caught, and then no purchase is
                    // reported.
                    String text = xhhdPayParams.getMoney();
                    if (text.contains(".")) {
                        text = text.substring(0, text.indexOf("."));
                    }
                    int amount = Integer.valueOf(text);
                    XHHDLogger.getInstance().d("----支付 money : " + amount);

                    // The first success reports the order and remembers it; later successes report
                    // only when their order ID differs from the remembered one.
                    if (TextUtils.isEmpty(OrderID)) {
                        XHHDLogger.getInstance().d("----上报支付01----");

                        OrderID = xhhdPayParams.getOrderID();
                        // Quantity 1, channel "wechat" and currency "¥" are fixed for every
                        // report, whatever the pay params hold.
                        GameReportHelper.onEventPurchase(xhhdPayParams.getProductDesc(), xhhdPayParams.getProductName(),
                                xhhdPayParams.getProductId(), 1, "wechat", "¥", true, amount);
                    } else if (!TextUtils.equals(OrderID, xhhdPayParams.getOrderID())) {
                        XHHDLogger.getInstance().d("----上报支付02----");
                        OrderID = xhhdPayParams.getOrderID();
                        GameReportHelper.onEventPurchase(xhhdPayParams.getProductDesc(), xhhdPayParams.getProductName(),
                                xhhdPayParams.getProductId(), 1, "wechat", "¥", true, amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getPayResultByFailed(Object msg) {
                XHHDLogger.getInstance().d("----支付状态----支付失败");
            }

            @Override
            public void getPayResultByErrCatch(Exception exception) {
                XHHDLogger.getInstance().d("----支付状态----支付错误");
            }
        });

        //===================真正初始化成功
        XHHDLogger.getInstance().d("======初始化成功======");
        XhhdFuseSDK.getInstance().onResult(1, "初始化成功");
        // StateInited is set before loginAfterInit is checked, so a login requested during init
        // runs now; the flag is cleared first, so this runs once.
        state = SDKState.StateInited;
        if (loginAfterInit) {
            loginAfterInit = false;
            login();
        }

        //===================OAID============
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                // The loaded OAID is only logged.
                String oaid_str = oaid.id;
                XHHDLogger.getInstance().d("======oaid.id==== " + oaid_str);
            }
        });
    }

    @Override
    protected void doRequestPermission(Activity activity) {
    }

    /**
     * 登录
     */
    @Override
    protected void doLoginSDK(Activity activity) {
        // Shows XoSDK's login; the outcome arrives later through the listener field, not as a
        // return value.
        XoSDK.doLogin();
    }

    /**
     * 提交角色数据
     *
     * @param extraData 包含: 角色id, 角色名称, 角色等级, 所在服务器id, 所在服务器名称
     *                  type 2.创建角色，4.等级升级
     */
    @Override
    protected void doSubmitExtraData(Activity activity, UserExtraData extraData) {
        // Only role creation and level-up are reported; other data types and a null extraData are
        // ignored.
        if (extraData != null) {
            if (extraData.getDataType() == UserExtraData.TYPE_CREATE_ROLE) {
                GameReportHelper.onEventCreateGameRole(extraData.getRoleID());
            } else if (extraData.getDataType() == UserExtraData.TYPE_LEVEL_UP) {
                // getRoLev reduces the level text to its digits before it is reported.
                GameReportHelper.onEventUpdateLevel(getRoLev(extraData.getRoleLevel()));
            }
        }
    }

    @Override
    protected boolean doSwitchLogin(Activity activity) {
        // An account switch is done as an XoSDK logout and returns true at once.
        XoSDK.doLogout();
        return true;
    }

    @Override
    protected boolean doExitSDK(final Activity activity) {
        // Exit is asynchronous: true is returned at once while XoSDK's back-press dialog is shown;
        // confirm calls exit(activity), and cancel tells the fusion layer the quit was cancelled.
        XoSDK.onBackPressed(new DalmetroDialog.DalmetroDialogCallback() {
            @Override
            public void onComfirm() {
                exit(activity);
            }

            @Override
            public void onCancel() {
                XhhdFuseSDK.getInstance().onCancelQuitResult();
            }
        });
        return true;
    }

    @Override
    protected boolean doLogoutSDK(Activity activity) {
        // Returns true without waiting; a logout reported by XoSDK comes back through
        // logoutListener.
        XoSDK.doLogout();
        return true;
    }


    /**
     * 支付
     */
    @Override
    protected void doPaySDK(Activity activity, XHHDPayParams payParams) {

    }


    //登出监听
    private LogoutListener logoutListener = new LogoutListener() {
        @Override
        public void onLogout() {
            // XoSDK logouts are passed to the fusion layer as an account switch.
            XHHDLogger.getInstance().i("LogoutListener onLogout:");
            XhhdFuseSDK.getInstance().onSwitchAccount();
            XHHDLogger.getInstance().i(" 调用 onSwitchAccount");

        }
    };

    //登录监听
    private LoginListener listener = new LoginListener() {

        @Override
        public void onCancel() {
            // Cancelling resets state to StateInited, reports the cancel and closes the fusion
            // layer's UI when a dismiss listener is set.
            state = SDKState.StateInited;
            XHHDLogger.getInstance().i("Login onCancel...");
            XhhdFuseSDK.getInstance().onResult(5, "Login onCancel...");
            IUIDismListener iuiDismListener = XhhdFuseSDK.getInstance().getIUIDismListener();
            if (iuiDismListener != null) {
                iuiDismListener.onDismissUi();
            }
        }

        @Override
        public void onFailure() {
            // A failure resets state the same way and reports the same code and message as cancel,
            // but does not call the dismiss listener.
            state = SDKState.StateInited;
            XHHDLogger.getInstance().i("Login onCancel...");
            XhhdFuseSDK.getInstance().onResult(5, "Login onCancel...");
        }

        @Override
        public void onSuccess(UserBean userBean) {
            // State becomes StateLogined even when userBean is null; the results below are sent
            // only when it is present.
            state = SDKState.StateLogined;
            if (userBean != null) {
                XHHDLogger.getInstance().i("Login success...id:" + userBean.getXyid());
                XHHDLogger.getInstance().i("Login success...name:" + userBean.getUserName());

                XhhdFuseSDK.getInstance().onResult(4, userBean.getUserName());
                try {
                    // The fusion layer receives the login as JSON such as
                    // {"uid":"...","token":"..."}; a JSON error is caught after the username
                    // result has already been sent.
                    JSONObject jsStr = new JSONObject();
                    jsStr.put("uid", userBean.getXyid());
                    jsStr.put("token", userBean.getToken());
                    XHHDLogger.getInstance().setTesting(0, 1, "Login success.uid : " + userBean.getXyid());
                    XhhdFuseSDK.getInstance().onLoginResult(jsStr.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Keeps only the chars 48 to 57 ('0' to '9') and parses them, so "Lv.12" gives 12. It returns
     * 0 when there is no digit, when tempId is null or when the digits overflow an int, because
     * the exception is caught.
     */
    private int getRoLev(String tempId) {
        int roLev = 0;
        try {
            String tempStr = "";
            for (int i = 0; i < tempId.length(); i++) {
                if (tempId.charAt(i) >= 48 && tempId.charAt(i) <= 57) {
                    tempStr += tempId.charAt(i);
                }
            }
            roLev = Integer.valueOf(tempStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roLev;
    }


}
