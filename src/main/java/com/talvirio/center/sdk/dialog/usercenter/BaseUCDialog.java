/*
 * Sends verification codes and posts user-center account requests: binding a mobile, replacing a
 * binding, changing or recovering a password, phone login and real-name ID binding. Each action
 * first checks its input and the stored token. On the first bad value it shows a failure dialog
 * and returns without sending anything. Valid input is built into a parameter map and handed to
 * reqUCIntf or to a task class. reqUCIntf runs an optional user-info update on success, then the
 * refresh listener, then dismisses. The get-code button's countdown is held in one field,
 * restarted on each send and cancelled on request failure and on dismiss.
 */
package com.talvirio.center.sdk.dialog.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.bean.DalmetroType.UCTaskType;
import com.talvirio.center.sdk.bean.DalmetroType.UserCenterMode;
import com.talvirio.center.sdk.dialog.BaseDialog;
import com.talvirio.center.sdk.dialog.LoadingDialog;
import com.talvirio.center.sdk.dialog.DalmetroDialog;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.http.HttpUtils;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.task.AccountVerifyTask;
import com.talvirio.center.sdk.task.AccountVerifyTask.VerifyListener;
import com.talvirio.center.sdk.task.LoginTask;
import com.talvirio.center.sdk.task.SendVcodeTask;
import com.talvirio.center.sdk.utils.IDCard;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.StringUtils;
import com.talvirio.center.sdk.utils.Ut;
import com.talvirio.center.sdk.utils.UtilTools;
import com.talvirio.center.sdk.utils.ValidateUtils;
import com.talvirio.center.sdk.utils.countdown.CountDownTimerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUCDialog extends BaseDialog {

    /**
     * Holds at most one countdown at a time; startCountDown cancels the previous one before
     * replacing it, and dismiss clears it.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    private View mIvBack;
    private View mIvClose;
    /**
     * Set by either initGetCodeView overload and read by subclasses when they submit the code, so
     * it is null until one of them has run.
     */
    protected EditText mEditCode;

    private LoadingDialog mLoadingDialog;

    public BaseUCDialog(Context context, String theme) {
        super(context, theme);
    }

    /**
     * The back button starts hidden. Both buttons route to the overridable onClickBack and
     * onClickClose, which dismiss by default.
     */
    protected void initTitleView() {
        mIvBack = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_back"));
        mIvClose = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_close"));

        mIvBack.setVisibility(View.GONE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBack();
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickClose();
            }
        });
    }

    /**
     * The title view is null-checked because not every layout that uses this dialog need contain
     * it.
     */
    protected void initTitleView(String title) {
        initTitleView();
        TextView xianyugame_id_title = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_title"));
        if (xianyugame_id_title != null){
            xianyugame_id_title.setText(title);
        }
    }

    protected void onClickBack() {
        dismiss();
    }

    protected void onClickClose() {
        dismiss();
    }

    protected void onhideClose() {
        if (mIvClose != null) {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /**
     * The account string is fixed when the listener is set up. If it is empty, the code is
     * requested for the logged-in user's bound account, using the stored user id and token instead
     * of an address.
     */
    public void initGetCodeView(String str, final UserCenterMode ucMode, final String url) {
        mEditCode = (EditText) getView("xianyugame_login_captcha");
        final TextView mTvGetCode = (TextView)findViewById(ResourceUtils.getId(mContext, "xianyugame_login_get_captcha"));
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(str)) {
                    getCode(str, ucMode, mTvGetCode, url);
                } else {
                    getCodeFromBound(mTvGetCode, ucMode, url);
                }
            }
        });
    }

    /**
     * Unlike the String overload, this one reads the account field at click time, so whatever the
     * user has typed decides whether getCode or getCodeFromBound runs.
     */
    public void initGetCodeView(final EditText editAccount, final UserCenterMode ucMode, final String url) {
        mEditCode = findViewById(ResourceUtils.getId(mContext, "xianyugame_login_captcha"));
        final TextView mTvGetCode = (TextView)findViewById(ResourceUtils.getId(mContext, "xianyugame_login_get_captcha"));
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = editAccount.getText().toString().trim();
                if (!StringUtils.isEmpty(str)) {
                    getCode(str, ucMode, mTvGetCode, url);
                } else {
                    getCodeFromBound(mTvGetCode, ucMode, url);
                }
            }
        });
    }

    /**
     * In phone mode the countdown starts before the request is sent, so repeated taps are
     * throttled even while the request is pending. An invalid address stops here with a failure
     * dialog and no countdown.
     */
    public void getCode(String account, UserCenterMode ucMode, TextView mTvGetCode, String url) {
        if (UserCenterMode.PHONE_UCMODE.equals(ucMode)) {
            if (!isValidateMobile(account)){
                return;
            }

            startCountDown(mTvGetCode);
            Map<String, String> param = new HashMap<String, String>();
            param.put("mobile", account);
            param.put("method", Api.getMethodName(url));
            param.put("areaCode", "86");
            param.put("languageCode", "zh");

            SendVcodeTask vcodeTask = new SendVcodeTask(mContext, url, param);
            vcodeTask.start();
        } else if(UserCenterMode.EMAIL_UCMODE.equals(ucMode)) {
            if (!isValidateEmail(account)){
                return;
            }

            Logger.i("BaseUCDialog getCode EMAIL_UCMODE");
            startCountDown(mTvGetCode);
        }

    }

    /**
     * No address is sent, only the stored user id and token. An empty token shows the
     * expired-login dialog and sends nothing.
     */
    public void getCodeFromBound(TextView mTvGetCode, UserCenterMode ucMode, String url) {
        if (UserCenterMode.PHONE_UCMODE.equals(ucMode)) {
            String xyid = DataCenter.getInstance().getXyid();
            String token = DataCenter.getInstance().getToken();
            if (!isValidateToken(token)) {
                return;
            }

            startCountDown(mTvGetCode);

            Map<String, String> param = new HashMap<String, String>();
            param.put("method", Api.getMethodName(url));
            param.put("userId", xyid);
            param.put("token", token);
            param.put("languageCode", "zh");

            SendVcodeTask vcodeTask = new SendVcodeTask(mContext, url, param);
            vcodeTask.start();
        } else if(UserCenterMode.EMAIL_UCMODE.equals(ucMode)) {
            Logger.i("BaseUCDialog getCode EMAIL_UCMODE");
            startCountDown(mTvGetCode);
        }
    }

    /**
     * 90000 ms with a 1000 ms tick gives 90 one-second ticks. Any running timer is cancelled first
     * so two timers never drive the same view. A null view starts nothing.
     */
    private void startCountDown(TextView tv) {
        if (tv != null) {
            if (mCountDownTimerUtils != null) {
                mCountDownTimerUtils.cancelTimer();
                mCountDownTimerUtils = null;
            }
            mCountDownTimerUtils = new CountDownTimerUtils(tv, 90000L, 1000L);
            mCountDownTimerUtils.start();
        }
    }

    private void cancelCountDown() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancelTimer();
            mCountDownTimerUtils = null;
        }
    }

    /**
     * The code is checked before the mobile, so a bad code is reported even when the mobile is
     * also wrong.
     */
    protected void bind(String str, String code, UserCenterMode ucMode, String url, UCRefreshListener listener) {
        if (!isValidateCode(code)) {
            return;
        }

        if (UserCenterMode.PHONE_UCMODE.equals(ucMode)) {
            if (!isValidateMobile(str)){
                return;
            }
            String xyid = DataCenter.getInstance().getXyid();
            String token = DataCenter.getInstance().getToken();
			DataCenter.getInstance().getAccount();
			DataCenter.getInstance().getPassword();
            if (!isValidateToken(token)) {
                return;
            }

            Map<String, String> param = new HashMap<String, String>();
            param.put("mobile", str);
            param.put("userId", xyid);
            param.put("token", token);
            param.put("vcode", code);
            param.put("areaCode", "86");
            param.put("languageCode", "zh");
			boolean needUpdateToken = Api.ON_BIND_MOBILE.equals(url) ? false : true;

            // The local user bean is updated only after the server accepts the binding, through
            // the success path of reqUCIntf.
            reqUCIntf(url, param, listener, new OnUpdateUserInfoListener() {
				
				@Override
				public void onUpdateUserInfo(JSONObject jsonObject) {
					Logger.i("finalNeedUpdateToken = " + needUpdateToken);
                    updateMobileToUserbean(str);
				}
			});

        } else if(UserCenterMode.EMAIL_UCMODE.equals(ucMode)) {
            if (!isValidateEmail(str)){
                return;
            }

            Logger.i("BaseUCDialog bind EMAIL_UCMODE");
        }
    }

    /**
     * Masks the middle of the number by keeping the first three characters and everything from
     * index 9. For example, an 11-character "13800001234" becomes "138******34". This relies on
     * the number having at least nine characters, which the earlier mobile check is expected to
     * ensure.
     */
    private void updateMobileToUserbean(String mobile) {
        UserBean currUserBean = DataCenter.getInstance().getCurrUserBean();
        if (currUserBean != null) {
            String str = mobile.substring(0, 3) + "******" + mobile.substring(9, mobile.length());
            currUserBean.setMobile(str);
            currUserBean.setBindMobile(DataCenter.getInstance().getTRUE());
            DataCenter.getInstance().setCurrUserBean(currUserBean);
        }
    }

    /**
     * Sends only the code with the stored user id and token. No address is passed, since the
     * request concerns the account already bound.
     */
    protected void replaceVerify(String code, UserCenterMode ucMode, String url, UCRefreshListener listener) {
        if (!isValidateCode(code)) {
            return;
        }

        if (UserCenterMode.PHONE_UCMODE.equals(ucMode)) {
            String xyid = DataCenter.getInstance().getXyid();
            String token = DataCenter.getInstance().getToken();
            if (!isValidateToken(token)) {
                return;
            }

            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", xyid);
            param.put("token", token);
            param.put("vcode", code);
            param.put("areaCode", "86");
            param.put("languageCode", "zh");

            reqUCIntf(url, param, listener, null);
        } else if (UserCenterMode.EMAIL_UCMODE.equals(ucMode)) {
            Logger.i("BaseUCDialog replaceMobileOrEmail EMAIL_UCMODE");
        }
    }

    /**
     * The new password is sent as given, with no format check here; only the code and token are
     * validated.
     */
    protected void changePassword(String code, String newPwd, UserCenterMode ucMode, String url, UCRefreshListener listener) {
        if (!isValidateCode(code)) {
            return;
        }

        if (UserCenterMode.PHONE_UCMODE.equals(ucMode)) {
            String xyid = DataCenter.getInstance().getXyid();
            String token = DataCenter.getInstance().getToken();
            if (!isValidateToken(token)) {
                return;
            }

            Map<String, String> param = new HashMap<String, String>();
            param.put("newPassword", newPwd);
            param.put("userId", xyid);
            param.put("token", token);
            param.put("vcode", code);
            param.put("areaCode", "86");
            param.put("languageCode", "zh");

            reqUCIntf(url, param, listener, new OnUpdateUserInfoListener() {

                @Override
                public void onUpdateUserInfo(JSONObject jsonObject) {
                    try {
                        // The server returns a fresh token under data.token, and it is written to
                        // three places: saved storage via UtilTools, the in-memory user bean, and
                        // the automatic-login string. A missing data object or user bean throws,
                        // and the catch below swallows it.
                        String newToken = jsonObject.optJSONObject("data").optString("token");
						//更新本地token值
						String username = DataCenter.getInstance().getAccount();
						UtilTools.saveUserTokenAndXyid(username, newToken, xyid);

                        // 更新内存中的token
                        UserBean currUserBean = DataCenter.getInstance().getCurrUserBean();
                        currUserBean.setToken(newToken);
						DataCenter.getInstance().setCurrUserBean(currUserBean);
						// 更新本地自动登录token
						String autoString = Ut.getStringParam(mContext, "automatic_login", "");
						if (!TextUtils.isEmpty(autoString)) {
							// The automatic-login value is "&"-separated. Its first two fields are
							// kept and the last two are replaced, for example "a&b&oldId&oldTok"
							// becomes "a&b&<xyid>&<newToken>". A value with fewer than two fields
							// throws here and is caught below.
							String[] split = autoString.split("&");
							Ut.setStringParam(DataCenter.getInstance().getActivity(),
								"automatic_login", split[0] + "&" + split[1] + "&" + xyid+ "&" + newToken);
						}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (UserCenterMode.EMAIL_UCMODE.equals(ucMode)) {
            Logger.i("BaseUCDialog changePwdByEmail");
        }

    }

    /**
     * No code check is done, and the request goes through AccountVerifyTask instead of reqUCIntf.
     * Because of that, the method name is added by hand and the dialog is not dismissed
     * automatically on success.
     */
    protected void accountVerify(String account, String str, UserCenterMode ucMode, String url, final VerifyListener listener) {
        if (UserCenterMode.PHONE_UCMODE.equals(ucMode)) {
            if (!isValidateMobile(str)) {
                return;
            }

            Map<String, String> param = new HashMap<String, String>();
            param.put("mobile", str);
            param.put("account", account);
            param.put("method", Api.getMethodName(url));
            param.put("areaCode", "86");
            param.put("languageCode", "zh");
            new AccountVerifyTask(mContext, url, param, listener).start();

        } else if (UserCenterMode.EMAIL_UCMODE.equals(ucMode)) {
            if (!isValidateEmail(str)) {
                return;
            }

            Logger.i("BaseUCDialog bind EMAIL_UCMODE");
        }
    }

    /**
     * Identifies the user by account and mobile rather than by stored token, so it works without a
     * login session.
     */
    protected void recoveredPwd(String account, String str, String code, UserCenterMode ucMode, String url, UCRefreshListener listener) {
        if (!isValidateCode(code)) {
            return;
        }
        if (UserCenterMode.PHONE_UCMODE.equals(ucMode)) {
            if (!isValidateMobile(str)) {
                return;
            }

            Map<String, String> param = new HashMap<String, String>();
            param.put("mobile", str);
            param.put("vcode", code);
            param.put("account", account);
            param.put("areaCode", "86");
            param.put("languageCode", "zh");
            reqUCIntf(url, param, listener, null);
        } else if (UserCenterMode.EMAIL_UCMODE.equals(ucMode)) {
            if (!isValidateEmail(str)) {
                return;
            }

            Logger.i("BaseUCDialog bind EMAIL_UCMODE");
        }
    }

    /**
     * Code then mobile are validated. LoginTask receives the SDK-wide login listener and this
     * dialog, and the mobile is passed again as its last argument.
     */
    protected void phoneLogin(String str, String verifyCode,String url) {
        if (!isValidateCode(verifyCode)) {
            return;
        }

        if (!isValidateMobile(str)){
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("mobile", str);
        param.put("vcode", verifyCode);
        param.put("method", Api.getMethodName(url));
        new LoginTask(mContext, url, param, XoSDK.getLoginListener(), this, UCTaskType.LOGIN, str).start();
    }

    /**
     * The name is checked first, then the ID number, then the token; each failure shows its own
     * dialog. No areaCode or languageCode is sent for this request.
     */
    protected void bindIDCard(String realName, String idCard, UCRefreshListener listener) {
        if (!ValidateUtils.checkChineseName(realName)) {
            showFailDialog("xianyugame_login_realname_authenticate_name_error", null);
            return;
        }
        if (!IDCard.isValidate(idCard)) {
            showFailDialog("xianyugame_login_realname_authenticate_id_empty", null);
            return;
        }

        String xyid = DataCenter.getInstance().getXyid();
        String token = DataCenter.getInstance().getToken();
        if (!isValidateToken(token)) {
            return;
        }

        Map<String, String> paramsUrl = new HashMap<String, String>();
        paramsUrl.put("idCard", idCard);
        paramsUrl.put("realName", realName);
        paramsUrl.put("userId", xyid);
        paramsUrl.put("token", token);

        reqUCIntf(Api.ID_VERIFY, paramsUrl, listener, new OnUpdateUserInfoListener() {

            @Override
            public void onUpdateUserInfo(JSONObject jsonObject) {
                // Marks the cached user as verified so screens refreshed next see the new state.
                UserBean currUserBean = DataCenter.getInstance().getCurrUserBean();
                if (currUserBean != null) {
                    currUserBean.setVerified(DataCenter.getInstance().getTRUE());
                    DataCenter.getInstance().setCurrUserBean(currUserBean);
                }
            }
        });
    }

    /**
     * Adds the method name derived from the URL to the caller's map, so the map is modified in
     * place. On success the user-info hook runs before the refresh listener, so the refreshed UI
     * reads updated data. The dialog is dismissed last.
     */
    private void reqUCIntf(String url, Map<String, String> paramsUrl, final UCRefreshListener ucRefreshListener,
                                       final OnUpdateUserInfoListener updateUserbeanListener) {

        paramsUrl.put("method", Api.getMethodName(url));
        HttpUtils.post(mContext, url, paramsUrl, new HttpListener() {
            @Override
            public void onHttpSuccess(String url, JSONObject jsonObject, String desc) throws JSONException {
                if (updateUserbeanListener != null) {
                    updateUserbeanListener.onUpdateUserInfo(jsonObject);
                }

                if (ucRefreshListener != null) {
                    Logger.e("--onRefreshUI--");
                    ucRefreshListener.onRefreshUI();
                }

                BaseUCDialog.this.dismiss();
                Logger.e("--BaseUCDialog-dismiss-");
            }

            @Override
            public void onHttpFailure(String url, String errMessage) {
                // The parent failure handling runs first. Then the countdown is stopped so it no
                // longer runs after the request has failed.
                super.onHttpFailure(url, errMessage);
                BaseUCDialog.this.cancelCountDown();
            }

            @Override
            public void onHttpException(String exception) {
                super.onHttpException(exception);
                BaseUCDialog.this.cancelCountDown();
            }
        });
    }

    /**
     * When flag is true the text is shown in plain form with the "on" icon; when false it is
     * masked with the "off" icon. Changing the transformation method moves the cursor, so it is
     * put back after the trimmed text.
     */
    protected void hideOrVisiblePwd(boolean flag, EditText editText, ImageView imageView){
        if (flag) {
            imageView.setImageResource(ResourceUtils.getDrawableId(mContext, "xianyugame_icon_on"));
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editText.setSelection(editText.getText().toString().trim().length());
        } else {
            imageView.setImageResource(ResourceUtils.getDrawableId(mContext, "xianyugame_icon_off"));
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getText().toString().trim().length());
        }
    }

    /**
     * Each isValidate helper shows a failure dialog keyed by a resource name and returns false, so
     * callers only need to return early.
     */
    private boolean isValidateCode(String code){
        if (!ValidateUtils.checkCode(code)) {
            showFailDialog("xianyugame_login_login_failed_sms_format_error", null);
            return false;
        }
        return true;
    }

    private boolean isValidateMobile(String mobile){
        if (!ValidateUtils.checkMobile(mobile)) {
            showFailDialog("xianyugame_login_login_failed_mobile_format", null);
            return false;
        }
        return true;
    }

    private boolean isValidateEmail(String email) {
        if (!ValidateUtils.checkEmail(email)) {
            showFailDialog("xianyugame_login_invalid_email", null);
            return false;
        }
        return true;
    }

    /**
     * An empty token is treated as an expired login. Confirming the dialog only logs a message and
     * triggers no re-login here.
     */
    private boolean isValidateToken(String token){
        if (StringUtils.isEmpty(token)) {
            showFailDialog("xianyugame_login_expired", new DalmetroDialog.DalmetroDialogCallback() {
                @Override
                public void onComfirm() {
                    Logger.e("登录已失效，请重新登录.");
                }

                @Override
                public void onCancel() {
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Cancelling after super.dismiss ensures no countdown keeps running once the dialog is closed,
     * whichever path closed it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancelTimer();
            mCountDownTimerUtils = null;
        }
    }

    /**
     * Optional hook that reqUCIntf runs with the success response before the UI refresh, used to
     * update cached user data.
     */
    private interface OnUpdateUserInfoListener {
        void onUpdateUserInfo(JSONObject jsonObject);
    }
}
