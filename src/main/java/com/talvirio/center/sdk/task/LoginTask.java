/*
 * Runs a login request against any endpoint the caller passes. start() adds the method name to
 * params and posts, and a progress dialog is shown through mDialog while the request runs. On
 * success the "data" object is parsed into a UserBean tagged with type, and doLoginSuc stores
 * login state, notifies listeners, prompts phone binding, saves credentials, shows the floating
 * view and starts a coupon query. On failure the listener is notified, the stored token for
 * mAccount is removed and DataCenter is marked logged out. A LOGIN_PHONE url or login_phone == 1
 * selects phone-style storage and failure handling.
 */
package com.talvirio.center.sdk.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.dialog.BaseDialog;
import com.talvirio.center.sdk.dialog.LoginingDialog;
import com.talvirio.center.sdk.dialog.MainDialog;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.http.HttpUtils;
import com.talvirio.center.sdk.listener.BindMobileListener;
import com.talvirio.center.sdk.listener.LoginListener;
import com.talvirio.center.sdk.listener.ShowToGuestListener;
import com.talvirio.center.sdk.utils.GsonUtil;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.StringUtils;
import com.talvirio.center.sdk.utils.Ut;
import com.talvirio.center.sdk.utils.UtilTools;
import com.talvirio.center.sdk.widget.FloatViewManager;

import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask implements BaseTask {

    private Context mContext;
    private String url;
    private Map<String, String> params;
    private LoginListener loginListener;
    private BaseDialog mDialog;
    private DalmetroType.UCTaskType type;
    private String mAccount;
    /**
     * 0 by default. Only the eight-argument constructor sets it, and the value 1 makes this login
     * count as a phone login.
     */
    private int login_phone=0;

    /**
     * Leaves login_phone at 0, so phone handling then depends only on url being Api.LOGIN_PHONE.
     */
    public LoginTask(Context mContext, String url, Map<String, String> params, LoginListener loginListener, BaseDialog mDialog, DalmetroType.UCTaskType type, String mAccount) {

        this.mContext = mContext;
        this.url = url;
        this.params = params;
        this.loginListener = loginListener;
        this.mDialog = mDialog;
        this.type = type;
        this.mAccount = mAccount;
    }

    public LoginTask(Context mContext, String url, Map<String, String> params, LoginListener loginListener, BaseDialog mDialog, DalmetroType.UCTaskType type, String mAccount, int login_phone) {

        this.mContext = mContext;
        this.url = url;
        this.params = params;
        this.loginListener = loginListener;
        this.mDialog = mDialog;
        this.type = type;
        this.mAccount = mAccount;
        this.login_phone = login_phone;
    }


    @Override
    public void start() {

        doLogin();
    }

    private void doLogin() {

        // Mutates the caller's map, so it must be non-null and modifiable. The method name is
        // derived from the same url that is posted.
        params.put("method", Api.getMethodName(url));
        HttpUtils.post(mContext, url, params, new HttpListener() {

            @Override
            public void onHttpStart() {
                if (null != mDialog) {
                    // Shows a LoginingDialog labelled with mAccount only when a host dialog was
                    // supplied.
                    mDialog.buildProgressDialog(new LoginingDialog(mDialog.getContext(), mAccount)).show();
                }
            }

            @Override
            public void onHttpSuccess(String errno, JSONObject json, String msg) throws JSONException {

                Logger.i("LoginTask doLogin success");
                if (null != mDialog) {
                    // Closes the host dialog before parsing, so it is gone even if parsing then
                    // fails.
                    mDialog.dismiss();
                }

                JSONObject optObject = json.optJSONObject("data");
                // A reply without a "data" object is treated as failure: the user sees a "server
                // exception" toast and the stored token is removed.
                if (optObject != null) {

                    try {
                        //解析UserBean
                        UserBean userBean = GsonUtil.parseJsonWithGson(optObject.toString(), UserBean.class);
                        userBean.setType(type.getValue());
                        doLoginSuc(userBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("parse userBean err: " + e.toString());
                        onHttpFailure("-1", "server exception");
                    }
                } else {
                    onHttpFailure("-1", "server exception");
                }
            }

            @Override
            public void onHttpFailure(String errCode, String errorMsg) {

                Logger.e("LoginTask  onHttpFailure  code : " + errCode + "    errorMsg: " + errorMsg);
                if (null != loginListener) {
                    loginListener.onFailure();
                }
                // Both branches remove the stored token for mAccount and set logged out. Only
                // cleanUserInfo skips the removal when mAccount is empty.
                if (login_phone == 1) {
                    showMobileSecurity();
                } else {
                    cleanUserInfo();
                }
                // Shown only for onHttpFailure. onHttpException removes state the same way but
                // shows no toast.
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHttpException(String hint) {

                Logger.e("LoginTask  onHttpException  errorMsg: " + hint);
                if (null != loginListener) {
                    loginListener.onFailure();
                }
                if (login_phone == 1) {
                    showMobileSecurity();
                } else {
                    cleanUserInfo();
                }
            }

            @Override
            public void onHttpFinish() {
                // The progress dialog shown in onHttpStart is closed here whether the request
                // succeeded or failed.
                if (null != mDialog)
                    mDialog.dismissProgressDialog();
            }
        });
    }

    /**
     * setCurrUserBean must run before saveLoginInfo, which reads the account back from DataCenter.
     * A missing server account name is first filled with mAccount.
     */
    private void doLoginSuc(UserBean userBean) {
        if (userBean != null) {
            DataCenter.getInstance().setLogined(true);
            if (StringUtils.isEmpty(userBean.getAccount())) {
                userBean.setAccount(mAccount);
            }

            DataCenter.getInstance().setCurrUserBean(userBean);
            if (null != loginListener) {
                loginListener.onSuccess(userBean);
            }
            BindMobileListener bindMobileListener = DataCenter.getInstance().getBindMobileListener();
            // The bind prompt fires only for an unbound user, and only when a BindMobileListener
            // is registered.
            if (!DataCenter.getInstance().isBindMobile() && bindMobileListener != null) {
                bindMobileListener.onBindMobile();
            }

            saveLoginInfo(userBean);
            showToGuest();
            FloatViewManager.getInstance().showFloatingView();
            //查询代金券
            new CashCouponTask().executeOnExecutor(Executors.newCachedThreadPool());
        }

    }

    /**
     * The guest listener is one-shot: it is shown only when the user is a guest registration, then
     * cleared so later logins don't show it again.
     */
    private void showToGuest() {
        if (DataCenter.getInstance().isGuestReg()) {
            ShowToGuestListener showToGuestListener = DataCenter.getInstance().getShowToGuestListener();
            if (showToGuestListener != null) {
                showToGuestListener.show();
                DataCenter.getInstance().setShowToGuestListener(null);
            }

        }
    }

    /**
     * Saves nothing when DataCenter holds no account. Phone logins store the typed mAccount, while
     * account logins store DataCenter's account. For example, url LOGIN_PHONE with mAccount "P"
     * saves phone P and login_account_curve "P&phone".
     */
    private void saveLoginInfo(UserBean userBean) {
        String account = DataCenter.getInstance().getAccount();
        if (!StringUtils.isEmpty(account)) {
            if (TextUtils.equals(url, Api.LOGIN_PHONE) || login_phone == 1) {
                Logger.e("保存手机号 : " + mAccount);
                UtilTools.saveUserPhone(mAccount);
                saveUserTokenAndXyid(mAccount, userBean);
            } else {
                Logger.e("保存登录账号 : " + account);
                UtilTools.updateAccountList(account);
                saveUserTokenAndXyid(account, userBean);
            }
            if (TextUtils.equals(url, Api.LOGIN_PHONE) || login_phone == 1) {
                Ut.setStringParam(DataCenter.getInstance().getActivity(), "login_account_curve", mAccount + "&phone");
            } else {
                Ut.setStringParam(DataCenter.getInstance().getActivity(), "login_account_curve", account + "&account");
            }

        }
    }

    private void saveUserTokenAndXyid(String account, UserBean userBean) {
        // Writes the token and xyid only when none is stored for this account or the stored token
        // differs from the server's.
        String token = UtilTools.getTokenByAccount(account);
        if (TextUtils.isEmpty(token) || !TextUtils.equals(userBean.getToken(), token)) {
            UtilTools.saveUserTokenAndXyid(account, userBean.getToken(), userBean.getXyid());
        }
    }

    //登录失败移除账号
    private void cleanUserInfo() {
        // Runs on login failure: drops the saved token and xyid for mAccount (skipped when
        // mAccount is empty) and clears the logged-in flag.
        Logger.e("移除登录账号 : " + mAccount);
        if (!TextUtils.isEmpty(mAccount)) {
            UtilTools.removeUserTokenAndXyid(mAccount);
        }
        DataCenter.getInstance().setLogined(false);
        if (mDialog != null && mDialog instanceof MainDialog) {
        }
    }

    /**
     * Same cleanup as cleanUserInfo for phone logins, but it calls removeUserTokenAndXyid without
     * checking mAccount for empty.
     */
    private void showMobileSecurity() {
        Logger.e("移除登录手机号 : " + mAccount);
        UtilTools.removeUserTokenAndXyid(mAccount);
        DataCenter.getInstance().setLogined(false);
        if (mDialog != null && mDialog instanceof MainDialog) {
        }

    }
}
