/*
 * Performs auto-login from a saved string "type&name&xyid&token". start() splits the string,
 * stores the type and name in fields, and posts token and xyid to TOKEN_VERIFY. On success it
 * parses the user, marks DataCenter logged in, publishes the user, notifies XoSDK's LoginListener,
 * saves the token and rewrites the saved string. On failure it reopens the login dialog for the
 * type, prefilled with the stored phone or account. The callbacks read the fields set in start(),
 * so start() must run first.
 */
package com.talvirio.center.sdk.task;

import android.app.Activity;
import android.text.TextUtils;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.dialog.tomato.AccountLoginDialog;
import com.talvirio.center.sdk.dialog.tomato.MainLoginDialog;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.http.HttpUtils;
import com.talvirio.center.sdk.listener.LoginListener;
import com.talvirio.center.sdk.utils.GsonUtil;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.StringUtils;
import com.talvirio.center.sdk.utils.Ut;
import com.talvirio.center.sdk.utils.UtilTools;
import com.talvirio.center.sdk.widget.FloatViewManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutomaticTask implements BaseTask {

    private Activity activity;
    private String phone;
    private String account;
    private String automatic;
    private String type;

    /**
     * automatic uses the format that phoneSucc and accountSucc write, for example "phone&P&X&T".
     */
    public AutomaticTask(Activity activity, String automatic) {

        this.activity = activity;
        this.automatic = automatic;
    }

    @Override
    public void start() {

        Map<String, String> params = new HashMap<>();
        // Example: "account&bob&42&abc" gives type "account", account "bob", xyId "42" and token
        // "abc". The string must hold at least four &-separated parts, or the indexing below
        // throws.
        String[] splits = automatic.split("&");
        type = splits[0];
        String xyId = splits[2];
        String token = splits[3];
        // Any type other than "phone" or "account" leaves both names null. The request is still
        // sent, but neither success handler nor failure dialog runs for it.
        if (TextUtils.equals(type, "phone")) {
            phone = splits[1];
        } else if (TextUtils.equals(type, "account")) {
            account = splits[1];
        }
        params.put("token", token);
        params.put("xyid", xyId);
        params.put("method", Api.getMethodName(Api.TOKEN_VERIFY));

        HttpUtils.post(Api.TOKEN_VERIFY, params, new HttpListener() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onHttpSuccess(String errno, JSONObject json, String msg) throws JSONException {

                try {
                    // Success requires a "data" object. Without one, the call goes to
                    // onHttpFailure, which opens the login dialog.
                    JSONObject optObject = json.optJSONObject("data");
                    if (optObject != null) {
                        //解析UserBean
                        UserBean userBean = GsonUtil.parseJsonWithGson(optObject.toString(), UserBean.class);
                        // Tags the user with TOKEN_LOGIN whatever the prefix was, so listeners can
                        // tell an auto-login from a manual one.
                        userBean.setType(DalmetroType.UCTaskType.TOKEN_LOGIN.getValue());
                        DataCenter.getInstance().setLogined(true);
                        if (TextUtils.equals(type, "phone")) {
                            phoneSucc(userBean);
                        } else if (TextUtils.equals(type, "account")) {
                            accountSucc(userBean);
                        }

                        FloatViewManager.getInstance().showFloatingView();

                    } else {
                        onHttpFailure("-1", "server exception");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onHttpFailure("-1", "server exception");
                }
            }

            @Override
            public void onHttpFailure(String errCode, String errorMsg) {
                super.onHttpFailure(errCode,errorMsg);
                // Failure and exception both fall back to the manual login dialog matching the
                // saved type.
                doFailTask();
            }

            @Override
            public void onHttpException(String hint) {
                super.onHttpException(hint);
                doFailTask();
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
            }
        });
    }

    /**
     * Prefills the dialog with the identity parsed from the saved string: the phone for
     * MainLoginDialog, the account for AccountLoginDialog.
     */
    private void doFailTask() {
        if (TextUtils.equals(type, "phone")) {
            new MainLoginDialog(activity, phone).show();
        } else if (TextUtils.equals(type, "account")) {
            new AccountLoginDialog(activity, account).show();
        }
    }

    /**
     * Falls back to the stored phone when the server returns no account name. It then publishes
     * the user, notifies the listener, closes all SDK dialogs and records the phone and
     * credentials.
     */
    private void phoneSucc(UserBean userBean) {

        if (StringUtils.isEmpty(userBean.getAccount())) {
            userBean.setAccount(phone);
        }
        DataCenter.getInstance().setCurrUserBean(userBean);
        LoginListener loginListener = XoSDK.getLoginListener();
        if(loginListener!=null){
            loginListener.onSuccess(userBean);
        }

        Logger.e("保存手机号 : " + phone);
        DataCenter.getInstance().dismissWholeDialog();
        UtilTools.saveUserPhone(phone);
        String token = UtilTools.getTokenByAccount(phone);
        // Writes only when no token is stored for the phone or it differs. For example, stored
        // "t1" and server "t2" saves "t2", while equal tokens skip the write.
        if (TextUtils.isEmpty(token) || !TextUtils.equals(userBean.getToken(), token)) {
            UtilTools.saveUserTokenAndXyid(phone, userBean.getToken(), userBean.getXyid());
        }
        // Rewrites the string that start() parses, with the server's current xyid and token, so
        // the next auto-login sends the fresh token.
        Ut.setStringParam(DataCenter.getInstance().getActivity(), "automatic_login", "phone&" + phone + "&" + userBean.getXyid() + "&" + userBean.getToken());
        // login_account_curve puts the name first and the type second, the reverse of
        // automatic_login.
        Ut.setStringParam(DataCenter.getInstance().getActivity(), "login_account_curve", phone + "&phone");

    }

    /**
     * Same steps as phoneSucc for account logins. The stored name is taken from DataCenter, not
     * from the parsed string.
     */
    private void accountSucc(UserBean userBean) {

        if (StringUtils.isEmpty(userBean.getAccount())) {
            userBean.setAccount(account);
        }
        DataCenter.getInstance().setLogined(true);
        DataCenter.getInstance().setCurrUserBean(userBean);
        LoginListener loginListener = XoSDK.getLoginListener();
        if(loginListener!=null){
            loginListener.onSuccess(userBean);
        }
        DataCenter.getInstance().dismissWholeDialog();
        DataCenter.getInstance().isBindMobile();
        // This local shadows the field. It reads DataCenter's account after setCurrUserBean, and
        // that value is what the account list, token store and both saved strings use.
        String account = DataCenter.getInstance().getAccount();
        Logger.e("保存登录账号 : " + account);
        UtilTools.updateAccountList(account);

        String token = UtilTools.getTokenByAccount(account);
        if (TextUtils.isEmpty(token) || !TextUtils.equals(userBean.getToken(), token)) {
            UtilTools.saveUserTokenAndXyid(account, userBean.getToken(), userBean.getXyid());
        }
        Ut.setStringParam(DataCenter.getInstance().getActivity(), "automatic_login", "account&" + account + "&" + userBean.getXyid() + "&" + userBean.getToken());
        Ut.setStringParam(DataCenter.getInstance().getActivity(), "login_account_curve", account + "&account");
    }
}
