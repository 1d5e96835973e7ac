/*
 * Builds request parameter maps for the login dialog's account, guest, token, registration,
 * SMS-code and phone login actions, and posts each one through HttpUtils with the caller's
 * HttpListener. Every request carries a "method" value that Api derives from the target URL. Phone
 * login runs MobileVerifyTask first, and both of its outcomes end in doHandlePhoneListRes. That
 * method either passes the server reply straight to the caller or, on status "2", opens
 * PhoneListDialog to choose among linked accounts. The dialog receives this object as its
 * PhoneLinkListener, and phoneLinkLogin rebuilds the login from verification details saved in an
 * extra JSON object.
 */
package com.talvirio.center.sdk.dialog.Model;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.dialog.ModelListener.IMainViewModelListener;
import com.talvirio.center.sdk.dialog.usercenter.PhoneListDialog;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.http.HttpUtils;
import com.talvirio.center.sdk.listener.PhoneLinkListener;
import com.talvirio.center.sdk.listener.PhoneVerifyListener;
import com.talvirio.center.sdk.plugin.MobileVerifyTask;
import com.talvirio.center.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainViewModel implements IMainViewModelListener, PhoneLinkListener {
    /**
     * These values go under the "type" key of the extra JSON so phoneLinkLogin can tell which
     * verification produced it: PHONE_VERIFY_SHANYAN pairs with "flashToken", and
     * PHONE_VERIFY_CODE pairs with "vcode".
     */
    private static final String PHONE_VERIFY_SHANYAN = "PHONE_VERIFY_SHANYAN";
    private static final String PHONE_VERIFY_CODE = "PHONE_VERIFY_CODE";
    private static final String PHONE_VERIFY_TYPE = "type";

    public MainViewModel() {
    }

    //获取手机验证码网络请求
    @Override
    public void onSendVcode(String phone, HttpListener loginReslistener) {
        // This same URL is handed to MobileVerifyTask.start in onMobileLogin.
        String verifyPhoneUrl = Api.SEND_PHONE_CODE;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("method", Api.getMethodName(verifyPhoneUrl));
        HttpUtils.post(verifyPhoneUrl, params, loginReslistener);
    }

    @Override
    public void doRegister(String username, final String password, HttpListener httpListener) {
        String url = Api.REG;
        Map<String, String> params = new HashMap<>();
        params.put("account", username);
        params.put("password", password);
        params.put("method", Api.getMethodName(url));
        HttpUtils.post(url, params, httpListener);
    }

    //账号登录 token登录
    @Override
    public void onAccountLogin(boolean isAccountLogin, String userName, String password, String accessToken, String xyId, HttpListener loginReslistener) {
        String url;
        Map<String, String> params = new HashMap<>();
        // The flag chooses both endpoint and credentials: true posts account and password to
        // Api.LOGIN, false posts token and xyid to Api.TOKEN_VERIFY, and the arguments of the
        // other branch are ignored.
        if (isAccountLogin) {
            //账号密码登录
            url = Api.LOGIN;
            params.put("account", userName);
            params.put("password", password);
        } else {
            //token登录
            url = Api.TOKEN_VERIFY;
            params.put("token", accessToken);
            params.put("xyid", xyId);
        }
        params.put("method", Api.getMethodName(url));
        HttpUtils.post(url, params, loginReslistener);
    }

    //游客登录
    @Override
    public void onQuickLogin(HttpListener loginReslistener) {
        String url = Api.QUICK_LOGIN;
        Map<String, String> params = new HashMap<>();
        params.put("method", Api.getMethodName(url));
        HttpUtils.post(url, params, loginReslistener);
    }

    /**
     * 手机号登录或token登录。
     * 手机号登录时，先进行手机验证（闪验或短信验证码），若返回多个关联账号则弹出手机号列表供选择。
     *
     * @param uctasktype          登录类型
     * @param mobile
     * @param accessToken
     * @param xyid
     * @param loginReslistener
     */
    @Override
    public void onMobileLogin(final DalmetroType.UCTaskType uctasktype, final String mobile, String accessToken, String xyid, final HttpListener loginReslistener) {

        // Only LOGIN and TOKEN_LOGIN send anything; any other type just logs an error, and the
        // listener gets no callback at all.
        if (uctasktype == DalmetroType.UCTaskType.LOGIN) {
            //手机号登录
            MobileVerifyTask.start(mobile, Api.SEND_PHONE_CODE, new PhoneVerifyListener() {
                @Override
                public void onShanyanLoginRes(String shanyanToken, String url1, String status, JSONObject ret, String rawResponse) throws JSONException {
                    //闪验登录结果
                    JSONObject extraJSON = new JSONObject();
                    extraJSON.put(PHONE_VERIFY_TYPE, PHONE_VERIFY_SHANYAN);
                    extraJSON.put("flashToken", shanyanToken);
                    doHandlePhoneListRes(url1, status, ret, rawResponse, mobile, extraJSON, loginReslistener);
                }

                @Override
                public void doPhoneCodeLogin(String vCode) {
                    Map<String, String> params = new HashMap<>();
                    String url = Api.LOGIN_PHONE;
                    params.put("mobile", mobile);
                    params.put("vcode", vCode);
                    params.put("method", Api.getMethodName(url));
                    params.put("areaCode", "86");
                    params.put("languageCode", "zh");
                    getXyidFromPhoneList(mobile, vCode, url, params, loginReslistener);
                }
            });

        } else if (uctasktype == DalmetroType.UCTaskType.TOKEN_LOGIN) {
            //token登录
            Map<String, String> params = new HashMap<>();
            String url = Api.TOKEN_VERIFY;

            // This is the same token and xyid request as the false branch of onAccountLogin.
            params.put("token", accessToken);
            params.put("xyid", xyid);
            params.put("method", Api.getMethodName(url));

            HttpUtils.post(url, params, loginReslistener);
        } else {
            Logger.e("手机号登录类型未知，url未知");
        }
    }

    /**
     * Posts the code login with a wrapping listener. Start, failure, exception and finish pass
     * straight to the caller when it is non-null. Success is diverted into doHandlePhoneListRes
     * with the code saved in the extra JSON, so a multi-account reply opens the account list
     * instead of reaching the caller.
     */
    private void getXyidFromPhoneList(final String mobile, final String vCode, final String url, Map<String, String> params, final HttpListener
            loginReslistener) {
        HttpUtils.post(url, params, new HttpListener() {
            @Override
            public void onHttpStart() {
                if (loginReslistener != null) {
                    loginReslistener.onHttpStart();
                }
            }

            @Override
            public void onHttpSuccess(String status, JSONObject ret, String rawResponse) throws JSONException {


                JSONObject extraJSON = new JSONObject();
                extraJSON.put(PHONE_VERIFY_TYPE, PHONE_VERIFY_CODE);
                extraJSON.put("vcode", vCode);

                doHandlePhoneListRes(url, status, ret, rawResponse, mobile, extraJSON, loginReslistener);
            }

            @Override
            public void onHttpFailure(String status, String message) {
                if (loginReslistener != null) {
                    loginReslistener.onHttpFailure(status, message);
                }
            }

            @Override
            public void onHttpException(String message) {

                if (loginReslistener != null) {
                    loginReslistener.onHttpException(message);
                }
            }

            @Override
            public void onHttpFinish() {
                if (loginReslistener != null) {
                    loginReslistener.onHttpFinish();
                }

            }
        });

    }


    @Override
    public void phoneLinkLogin(String url, String phoneNumber, String xyid, JSONObject extra, HttpListener loginReslistener) {

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("method", Api.getMethodName(url));
        params.put("xyid", xyid);
        params.put("areaCode", "86");
        params.put("languageCode", "zh");
        if (extra != null) {
            String phoneVerifyType = extra.optString(PHONE_VERIFY_TYPE);
            if (PHONE_VERIFY_SHANYAN.equals(phoneVerifyType)) {
                params.put("flashToken", extra.optString("flashToken"));
            } else if (PHONE_VERIFY_CODE.equals(phoneVerifyType)) {
                params.put("vcode", extra.optString("vcode"));
            }
        }
        HttpUtils.post(url, params, loginReslistener);
    }

    private void doHandlePhoneListRes(final String url1, String status, JSONObject ret,
                                      String rawResponse, final String mobile, final JSONObject extra, final HttpListener loginReslistener) throws JSONException {
        // Status "2" with a body opens the account list on the activity held by DataCenter,
        // passing the raw phoneList array, which is null if the key is absent. A "2" reply without
        // "data" is reported as an exception. Any other status, and a "2" with a null body,
        // reaches the caller's onHttpSuccess unchanged.
        if ("2".equals(status) && ret != null) {
            //弹出 多个手机号框
            JSONObject data = ret.optJSONObject("data");
            if (data != null) {
                JSONArray phoneList = data.optJSONArray("phoneList");
                new PhoneListDialog(DataCenter.getInstance().getActivity(), phoneList, mobile, url1, extra, this, loginReslistener).show();
            } else {
                if (loginReslistener != null) {
                    loginReslistener.onHttpException("data is null");
                }
            }
        } else {
            if (loginReslistener != null) {
                loginReslistener.onHttpSuccess(status, ret, rawResponse);
            }
        }
    }

}
