/*
 * Runs the sign-in dialog. It reads input from the view, checks it locally, then passes
 * registration, account, mobile, guest and verification-code requests to a MainViewModel and
 * reacts to each HttpListener callback. On a successful login it marks the user as logged in
 * within DataCenter, notifies the SDK LoginListener, closes the dialogs, saves the token and xyid
 * per account along with the auto-login strings, and shows the floating view. On failure it
 * notifies the listener, clears stored credentials and, for account and mobile login, posts a
 * failure message to the handler passed to the constructor. It also opens agreement, privacy and
 * support pages in H5WebViewActivity and shows helper dialogs for password recovery, guest
 * screenshots and phone binding.
 */
package com.talvirio.center.sdk.dialog.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.common.BasePresenter;
import com.talvirio.center.sdk.dialog.BaseDialog;
import com.talvirio.center.sdk.dialog.LoginingDialog;
import com.talvirio.center.sdk.dialog.MainDialog;
import com.talvirio.center.sdk.dialog.Model.MainViewModel;
import com.talvirio.center.sdk.dialog.ModelListener.IMainViewModelListener;
import com.talvirio.center.sdk.dialog.DalmetroDialog;
import com.talvirio.center.sdk.dialog.usercenter.BindMobileOrEmailDialog;
import com.talvirio.center.sdk.dialog.usercenter.RecoveredPwdDialog;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.IMainViewListener;
import com.talvirio.center.sdk.listener.LoginListener;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.utils.GsonUtil;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.ScreenshotUtil;
import com.talvirio.center.sdk.utils.StringUtils;
import com.talvirio.center.sdk.utils.Ut;
import com.talvirio.center.sdk.utils.UtilTools;
import com.talvirio.center.sdk.utils.ValidateUtils;
import com.talvirio.center.sdk.utils.countdown.CountDownTimerUtils;
import com.talvirio.center.sdk.widget.FloatViewManager;
import com.talvirio.center.sdk.widget.H5WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainViewPresenter extends BasePresenter<IMainViewListener.View> implements IMainViewListener.Presenter {

    /**
     * Holds the same object as mView, cast to BaseDialog, so the presenter can show failure and
     * progress dialogs and dismiss the view after a successful response.
     */
    private BaseDialog dialog;
    /**
     * Supplied by the owner and may be null. It only receives ACC_LOGIN_FAILURE or
     * MOBILE_LOGIN_FAILURE messages; every send is guarded by a null check.
     */
    private Handler mHandler;
    private IMainViewModelListener listener;
    /**
     * Set by onMobileLogin(boolean) and read by onMobileLogin(). When true, the mobile request
     * uses LOGIN even if a token is stored. The value stays set for later calls to the no-argument
     * overload.
     */
    private boolean istoken = false;
    /**
     * At most one timer drives the code view, because cancelCountDown stops and clears the old one
     * before a new one is created.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Decor view of the most recent guest screenshot dialog. onScreenshot captures it before
     * showing the dialog, and the confirm callback passes it to ScreenshotUtil.
     */
    private View decorView = null;
    /**
     * Set to Api.ON_BIND_MOBILE by registration success, by account login before the request, and
     * by quick login success. BindMobile passes it to the binding dialog.
     */
    private String mBindMobileUrl;

    public MainViewPresenter(IMainViewListener.View view, Handler mHandler) {
        super(view);
        // Registers this presenter with the view first. The cast on the following lines throws
        // ClassCastException if the view is not a BaseDialog.
        mView.setPresenter(this);
        listener = new MainViewModel();
        dialog = (BaseDialog) mView;
        this.mHandler = mHandler;
    }

    /**
     * Checks the phone number in two steps: an empty field gives a toast, and a malformed number
     * gives a fail dialog. Either way no request is sent.
     */
    @Override
    public void onPhoneCode() {
        final String phoneNum = mView.getmobile();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("xianyugame_register_success_et_phone");
            return;
        }
        if (!ValidateUtils.checkMobile(phoneNum)) {
            dialog.showFailDialog("xianyugame_login_login_failed_mobile_format", null);
            return;
        }
        listener.onSendVcode(phoneNum, new HttpListener() {
            @Override
            public void onHttpStart() {
                cancelCountDown();
                // The countdown starts when the request begins, not when it succeeds. 90000 ms
                // with a 1000 ms tick gives 90 ticks on the code view. Any running timer is
                // cancelled first, so repeated taps never leave two timers updating the same view.
                mCountDownTimerUtils = new CountDownTimerUtils(mView.getCodeView(), 90000, 1000);
                mCountDownTimerUtils.start();
            }

            @Override
            public void onHttpSuccess(String code, JSONObject result, String msg) throws JSONException {
                Logger.e("-MainDialog-onPhoneCode-- 验证码发送成功");
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                // Calling super keeps the base HttpListener failure handling. The countdown is
                // then cancelled so it stops running on the code view after a failed send.
                super.onHttpFailure(code, errorMsg);
                cancelCountDown();
                Logger.e("-MainDialog-onPhoneCode-- 验证码发送失败");
            }
        });
    }

    /**
     * Always opens a page. When DataCenter has no agreement address, it falls back to a fixed one.
     * url_type 5 and the title are read by H5WebViewActivity.
     */
    @Override
    public void onAgreement() {
        Activity activity = DataCenter.getInstance().getActivity();
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        String url = DataCenter.getInstance().getAgreement_url();
        if (TextUtils.isEmpty(url)) {
            url = "https://docs.example/agreement.html";
        }
        intent.putExtra("url", url);
        intent.putExtra("url_type", 5);
        intent.putExtra("title", "用户服务协议");
        // NEW_TASK makes the web activity start in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Unlike onAgreement, there is no fallback: an empty privacy URL returns without opening
     * anything.
     */
    @Override
    public void privacyAgreement() {
        Activity activity = DataCenter.getInstance().getActivity();
        String url = DataCenter.getInstance().getPrivacyAgreement();
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("url_type", 5);
        intent.putExtra("title", "隐私协议");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Validates in a fixed order — username format, password format, confirmation match, agreement
     * checkbox — and stops at the first failure. For example, a valid username and password with a
     * differing confirmation shows the confirm tip, and no request is sent.
     */
    @Override
    public void onRegistAccount() {
        final String username = mView.getUsername();
        final String password = mView.getPassword();
        String confirmPwd = mView.getCfmPwd();
        if (!ValidateUtils.checkUserName(username)) {
            dialog.showFailDialog("xianyugame_verify_username_format_tip", null);
            return;
        }
        if (!ValidateUtils.checkPassword(password)) {
            dialog.showFailDialog("xianyugame_verify_password_format_tip", null);
            return;
        }
        if (!TextUtils.equals(confirmPwd, password)) {
            dialog.showFailDialog("xianyugame_verify_password_confirm_tip", null);
            return;
        }
        if (!mView.isChecked()) {
            showToast("xianyugame_verify_accepted_agreement_tip");
            return;
        }
        // Captured as final so the anonymous listener can stamp it onto the parsed UserBean
        // through setType.
        final DalmetroType.UCTaskType type = DalmetroType.UCTaskType.REGISTER;
        listener.doRegister(username, password, new HttpListener() {
            @Override
            public void onHttpStart() {
                if (dialog != null) {
                    // The progress dialog is a LoginingDialog showing the username being
                    // registered. It is closed in onHttpFinish.
                    dialog.buildProgressDialog(new LoginingDialog(dialog.getContext(), username)).show();
                }
            }

            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                Logger.i("doRegister doLogin json received");
                mBindMobileUrl = Api.ON_BIND_MOBILE;
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    try {
                        UserBean userBean = GsonUtil.parseJsonWithGson(data.toString(), UserBean.class);
                        userBean.setType(type.getValue());
                        // When the response carries no account, the typed username is used, so the
                        // persistence steps in onLoginSuccDispose see a non-empty bean account.
                        if (StringUtils.isEmpty(userBean.getAccount()))
                            userBean.setAccount(username);
                        onLoginSuccDispose(userBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("parse userBean err: " + e.toString());
                    }
                } else {
                    // A response without a data object goes through this listener's own failure
                    // path: the SDK listener is told, the stored token for the username is
                    // removed, and the logged-in flag is cleared.
                    onHttpFailure("-1", "server exception");
                }
                // Runs in every onHttpSuccess case: after a successful parse, after a swallowed
                // parse exception, and after the missing-data failure.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                Logger.e("LoginTask  onHttpFailure  code : " + code + "    errorMsg: " + errorMsg);
                onFailure();
                // Clears the stored token and xyid for the username and sets DataCenter to logged
                // out.
                cleanUserInfo(username);
            }

            @Override
            public void onHttpException(String exceptionMsg) {
                super.onHttpException(exceptionMsg);
                onFailure();
                cleanUserInfo(username);
            }

            @Override
            public void onHttpFinish() {
                // Only the progress dialog is closed here. After a failure the main dialog stays
                // open with its input.
                super.onHttpFinish();
                if (dialog != null)
                    dialog.dismissProgressDialog();
            }
        });
    }

    /**
     * Falls back to a fixed support address when none is configured. The URL is trimmed before it
     * is passed, so surrounding whitespace in the configured value is dropped.
     */
    @Override
    public void onCustomer() {
        Activity activity = DataCenter.getInstance().getActivity();
        String url = DataCenter.getInstance().getCustomerUrl();
        if (TextUtils.isEmpty(url)) {
            url = "https://support.example/im_client/?web_plugin_id=YOUR_PLUGIN_ID&group_id=YOUR_GROUP_ID";
        }
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra("url", url.trim());
        intent.putExtra("url_type", 5);
        intent.putExtra("title", "客服");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Uses the login username field. With a non-empty name it opens RecoveredPwdDialog in phone
     * mode, and its refresh callback shows a success dialog. An empty name only shows a toast.
     */
    @Override
    public void onRecoveredPwd() {
        String userName = mView.getLoginUserName();
        if (!StringUtils.isEmpty(userName)) {
            Activity activity = DataCenter.getInstance().getActivity();
            RecoveredPwdDialog recoveredPwdDialog = new RecoveredPwdDialog(activity, userName, DalmetroType.UserCenterMode.PHONE_UCMODE, new UCRefreshListener() {
                @Override
                public void onRefreshUI() {
                    new DalmetroDialog(activity, DalmetroDialog.DialogType.SUCCESS, ResourceUtils.getValueStringByResId(activity, "xianyugame_recovered_suc_tip"), ResourceUtils.getValueStringByResId(activity, "xianyugame_dialog_bt_confirm"), null).show();
                }
            });
            recoveredPwdDialog.show();
        } else {
            showToast("xianyungame_login_enter_username");
        }
    }

    /**
     * Validation failures here show toasts, whereas registration shows fail dialogs for the same
     * checks.
     */
    @Override
    public void onAccountLogin() {
        final String account = mView.getLoginUserName();
        String password = mView.getLoginPassword();
        if (!ValidateUtils.checkUserName(account)) {
            showToast("xianyugame_verify_username_format_tip");
            return;
        }
        if (!ValidateUtils.checkPassword(password)) {
            showToast("xianyugame_verify_password_format_tip");
            return;
        }
        boolean isLogin;
        final DalmetroType.UCTaskType type;
        String xyid;
        // The stored token for this account is read once, before the branch. It is sent to the
        // model on both paths.
        String tokenByAccount = UtilTools.getTokenByAccount(account);
        // Token login is chosen only when all three hold: the account is in the view's history
        // list, the password equals the fixed literal, and a stored token exists. For example, a
        // history account with that literal but a token removed after an earlier failure falls
        // through to password login, with isLogin true and xyid null.
        if (mView.getHistoryUserNameList().contains(account) && TextUtils.equals(password, "XHHDSDKPWD")
                && !StringUtils.isEmpty(tokenByAccount)) {
            isLogin = false;
            type = DalmetroType.UCTaskType.TOKEN_LOGIN;
            mBindMobileUrl = Api.ON_BIND_MOBILE;
            xyid = UtilTools.getXyidByAccount(account);
        } else {
            isLogin = true;
            type = DalmetroType.UCTaskType.LOGIN;
            mBindMobileUrl = Api.ON_BIND_MOBILE;
            xyid = null;
        }
        // Token and xyid go to the model on both branches. isLogin together with the password
        // tells it which kind of request to send.
        listener.onAccountLogin(isLogin, account, password, tokenByAccount, xyid, new HttpListener() {
            @Override
            public void onHttpStart() {
                if (dialog != null) {
                    dialog.buildProgressDialog(new LoginingDialog(dialog.getContext(), account)).show();
                }
            }

            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                Logger.i("onAccountLogin doLogin json received");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    try {
                        UserBean userBean = GsonUtil.parseJsonWithGson(data.toString(), UserBean.class);
                        userBean.setType(type.getValue());
                        if (StringUtils.isEmpty(userBean.getAccount()))
                            userBean.setAccount(account);
                        onLoginSuccDispose(userBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("parse userBean err: " + e.toString());
                    }
                } else {
                    onHttpFailure("-1", "server exception");
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                Logger.e("onAccountLogin  onHttpFailure  code : " + code + "    errorMsg: " + errorMsg);
                onFailure();
                // Besides clearing the stored token and xyid, failure resets the logged-in flag
                // and then informs the handler.
                cleanUserInfo(account);
                // The account path sends ACC_LOGIN_FAILURE and the mobile path sends
                // MOBILE_LOGIN_FAILURE, so the owner of the handler can tell the two apart. Nothing
                // is sent when no handler was given.
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = MainDialog.ACC_LOGIN_FAILURE;
                    mHandler.sendMessage(message);
                }
                // Removes the account's token and xyid. The next login with the fixed literal
                // therefore cannot take the token branch.
                UtilTools.removeUserTokenAndXyid(account);
            }

            @Override
            public void onHttpException(String exceptionMsg) {
                super.onHttpException(exceptionMsg);
                onFailure();
                cleanUserInfo(account);
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = MainDialog.ACC_LOGIN_FAILURE;
                    mHandler.sendMessage(message);
                }
                UtilTools.removeUserTokenAndXyid(account);
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                if (dialog != null)
                    dialog.dismissProgressDialog();
            }
        });
    }

    /**
     * Shows a warning dialog first. Only its confirm button starts doQuickLogin, and cancel does
     * nothing.
     */
    @Override
    public void onQuickLogin() {
        Activity activity = DataCenter.getInstance().getActivity();
        DalmetroDialog dalmetroDialog = new DalmetroDialog(activity, DalmetroDialog.DialogType.WARN,
                ResourceUtils.getValueStringByResId(activity, "xianyugame_login_guest_tip_to"),
                ResourceUtils.getValueStringByResId(activity, "xianyugame_login_guest"),
                new DalmetroDialog.DalmetroDialogCallback() {
                    @Override
                    public void onComfirm() {
                        doQuickLogin();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dalmetroDialog.show();
    }

    @Override
    public void onMobileLogin(boolean istoken) {
        // The flag stays in the field, so later calls to onMobileLogin() without an argument reuse
        // it.
        this.istoken = istoken;
        onMobileLogin();
    }

    @Override
    public void onMobileLogin() {
        // Same empty and format checks as onPhoneCode, with the same toast and fail dialog.
        final String phoneNum = mView.getmobile();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("xianyugame_register_success_et_phone");
            return;
        }
        if (!ValidateUtils.checkMobile(phoneNum)) {
            dialog.showFailDialog("xianyugame_login_login_failed_mobile_format", null);
            return;
        }

        String tokenByAccount = UtilTools.getTokenByAccount(phoneNum);
        String xyidByAccount = UtilTools.getXyidByAccount(phoneNum);
        final DalmetroType.UCTaskType type;
        // Chooses the request type. A true istoken gives LOGIN. Otherwise a missing stored token
        // or a phone not in the view's phone list gives LOGIN. Only a listed phone with a stored
        // token gives TOKEN_LOGIN. Example: a saved phone with a token and istoken false gives
        // TOKEN_LOGIN.
        if (istoken) {
            type = DalmetroType.UCTaskType.LOGIN;
        } else if (TextUtils.isEmpty(tokenByAccount) || !mView.getUserPhoneList().contains(phoneNum)) {
            type = DalmetroType.UCTaskType.LOGIN;
        } else {
            type = DalmetroType.UCTaskType.TOKEN_LOGIN;
        }
        // The stored token and xyid are passed whatever type was chosen. For a LOGIN type they may
        // be empty.
        listener.onMobileLogin(type, phoneNum, tokenByAccount, xyidByAccount, new HttpListener() {
            @Override
            public void onHttpStart() {
                if (dialog != null) {
                    dialog.buildProgressDialog(new LoginingDialog(dialog.getContext(), phoneNum)).show();
                }
            }

            // Mobile success is handled inline rather than through onLoginSuccDispose. Credentials
            // are keyed by the phone number instead of DataCenter's account, with a "phone" tag.
            // The account list is not updated.
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                Logger.i("onMobileLogin doLogin json received");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    try {
                        UserBean userBean = GsonUtil.parseJsonWithGson(data.toString(), UserBean.class);
                        userBean.setType(type.getValue());
                        if (StringUtils.isEmpty(userBean.getAccount()))
                            userBean.setAccount(phoneNum);
                        DataCenter.getInstance().setLogined(true);
                        DataCenter.getInstance().setCurrUserBean(userBean);
                        LoginListener loginListener = XoSDK.getLoginListener();
                        if (loginListener != null)
                            loginListener.onSuccess(userBean);

                        Logger.e("保存手机号 : " + phoneNum);

                        DataCenter.getInstance().dismissWholeDialog();
                        UtilTools.saveUserPhone(phoneNum);
                        String tokenByAccount1 = UtilTools.getTokenByAccount(phoneNum);
                        // Writes the token and xyid only when nothing is stored or the stored
                        // token differs from the new one.
                        if (TextUtils.isEmpty(tokenByAccount1) || !TextUtils.equals(userBean.getToken(), tokenByAccount1)) {
                            UtilTools.saveUserTokenAndXyid(phoneNum, userBean.getToken(), userBean.getXyid());
                        }
                        // automatic_login becomes "phone&<phone>&<xyid>&<token>", and
                        // login_account_curve becomes "<phone>&phone". These are the account-path
                        // formats with a different tag.
                        Ut.setStringParam(DataCenter.getInstance().getActivity(), "automatic_login", "phone" + "&" + phoneNum + "&" + userBean.getXyid() + "&" + userBean.getToken());
                        Ut.setStringParam(DataCenter.getInstance().getActivity(), "login_account_curve", phoneNum + "&" + "phone");
                        FloatViewManager.getInstance().showFloatingView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during parsing or the persistence steps is routed to this
                        // listener's failure path. That path notifies the SDK, posts
                        // MOBILE_LOGIN_FAILURE and removes the phone's stored token.
                        onHttpFailure("-1", "server exception");
                    }

                } else {
                    onHttpFailure("-1", "server exception");
                }
                if (dialog != null) {
                    Logger.i("onMobileLogin doLogin dialog.dismiss()");
                    dialog.dismiss();
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                Logger.e("onMobileLogin  onHttpFailure  code : " + code + "    errorMsg: " + errorMsg);
                onFailure();
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = MainDialog.MOBILE_LOGIN_FAILURE;
                    mHandler.sendMessage(message);
                }
                // The mobile failure path does not call cleanUserInfo. It removes only the phone's
                // token and xyid, so the next attempt for this phone uses LOGIN.
                UtilTools.removeUserTokenAndXyid(phoneNum);
            }

            @Override
            public void onHttpException(String exceptionMsg) {
                super.onHttpException(exceptionMsg);
                onFailure();
                if (mHandler != null) {
                    Message message = new Message();
                    message.what = MainDialog.MOBILE_LOGIN_FAILURE;
                    mHandler.sendMessage(message);
                }
                UtilTools.removeUserTokenAndXyid(phoneNum);
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                if (dialog != null) dialog.dismissProgressDialog();
            }
        });
    }

    /**
     * Guest login always has type LOGIN. The progress dialog shows an empty name, and the account
     * is not filled in from user input because none exists.
     */
    private void doQuickLogin() {
        final DalmetroType.UCTaskType type = DalmetroType.UCTaskType.LOGIN;
        listener.onQuickLogin(new HttpListener() {
            @Override
            public void onHttpStart() {
                if (dialog != null) {
                    dialog.buildProgressDialog(new LoginingDialog(dialog.getContext(), "")).show();
                }
            }

            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                Logger.i("doQuickLogin doLogin json received");
                mBindMobileUrl = Api.ON_BIND_MOBILE;
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    try {
                        UserBean userBean = GsonUtil.parseJsonWithGson(data.toString(), UserBean.class);
                        userBean.setType(type.getValue());
                        onLoginSuccDispose(userBean);
                        // Shown after onLoginSuccDispose. The dialog text reads account and
                        // password from DataCenter.
                        onScreenshot();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("parse userBean err: " + e.toString());
                    }
                } else {
                    onHttpFailure("-1", "server exception");
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                Logger.e("doQuickLogin  onHttpFailure  code : " + code + "    errorMsg: " + errorMsg);
                // Quick login failure only notifies the SDK listener. No stored credentials are
                // touched and no handler message is sent.
                onFailure();
            }

            @Override
            public void onHttpException(String exceptionMsg) {
                super.onHttpException(exceptionMsg);
                onFailure();
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                if (dialog != null)
                    dialog.dismissProgressDialog();
            }
        });
    }

    /**
     * Formats the guest tip resource with two arguments, account and password, in that order. The
     * resource string must have two matching format specifiers, or String.format throws.
     */
    private void onScreenshot() {
        Activity context = DataCenter.getInstance().getActivity();
        String getValue = ResourceUtils.getValueStringByResId(context, "xianyugame_login_guest_tip_show");
        String value = String.format(getValue, DataCenter.getInstance().getAccount(), DataCenter.getInstance().getPassword());
        DalmetroDialog screenshotDialog = new DalmetroDialog(
                context, DalmetroDialog.DialogType.WARN,
                value,
                ResourceUtils.getValueStringByResId(context, "xianyugame_login_guest_screenshot"),
                new DalmetroDialog.DalmetroDialogCallback() {
                    @Override
                    public void onComfirm() {
                        //截图
                        if (decorView != null) {
                            ScreenshotUtil.screenshot(DataCenter.getInstance().getActivity(), decorView);
                        } else {
                            Logger.e("View is null in screenshot.");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        // The decor view is captured before show so the confirm callback can snapshot this
        // dialog's own window. If the window is null, decorView keeps its previous value.
        Window window = screenshotDialog.getWindow();
        if (window != null) {
            //获取Dialog应用到的View的DecorView
            decorView = window.getDecorView();
        }
        screenshotDialog.show();
    }

    /**
     * Opens the phone-binding dialog with mBindMobileUrl. After a successful bind, the message
     * depends on the current user: guest registrations get the bind success tip, and all others
     * get the mobile bind tip.
     */
    private void BindMobile() {
        BindMobileOrEmailDialog bindMobileOrEmailDialog = new BindMobileOrEmailDialog(DataCenter.getInstance().getActivity(), DalmetroType.UserCenterMode.PHONE_UCMODE, mBindMobileUrl, new UCRefreshListener() {
            @Override
            public void onRefreshUI() {
                UserBean userBean = DataCenter.getInstance().getCurrUserBean();
                if (userBean != null && TextUtils.equals(userBean.getRegSource(), DalmetroType.RegSourceMode.GUEST_REGISTER_MODE.getValue())) {
                    new DalmetroDialog(DataCenter.getInstance().getActivity(), DalmetroDialog.DialogType.SUCCESS, ResourceUtils.getValueStringByResId(DataCenter.getInstance().getActivity(), "xianyugame_bind_suc_tip"), ResourceUtils.getValueStringByResId(DataCenter.getInstance().getActivity(), "xianyugame_dialog_bt_confirm"), null).show();
                } else {
                    new DalmetroDialog(DataCenter.getInstance().getActivity(), DalmetroDialog.DialogType.SUCCESS, ResourceUtils.getValueStringByResId(DataCenter.getInstance().getActivity(), "xianyugame_bind_suc_mobile"), ResourceUtils.getValueStringByResId(DataCenter.getInstance().getActivity(), "xianyugame_dialog_bt_confirm"), null).show();
                }
                Logger.i("绑定手机成功....");
            }
        });
        bindMobileOrEmailDialog.show();
    }

    /**
     * Clearing the field makes repeated calls harmless no-ops.
     */
    private void cancelCountDown() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancelTimer();
            mCountDownTimerUtils = null;
        }
    }

    /**
     * Shared success handling for register, account and guest login, in this order: mark logged
     * in, store the bean, notify the SDK listener, close every dialog, then save credentials.
     * Credentials are keyed by DataCenter's account rather than the bean's account field.
     */
    private void onLoginSuccDispose(UserBean userBean) {
        DataCenter.getInstance().setLogined(true);
        DataCenter.getInstance().setCurrUserBean(userBean);
        LoginListener loginListener = XoSDK.getLoginListener();
        if (loginListener != null)
            loginListener.onSuccess(userBean);

        DataCenter.getInstance().dismissWholeDialog();
        DataCenter.getInstance().isBindMobile();
        String account = DataCenter.getInstance().getAccount();
        Logger.e("保存登录账号 : " + account);
        UtilTools.updateAccountList(account);
        String tokenByAccount = UtilTools.getTokenByAccount(account);
        if (TextUtils.isEmpty(tokenByAccount) || !TextUtils.equals(userBean.getToken(), tokenByAccount)) {
            UtilTools.saveUserTokenAndXyid(account, userBean.getToken(), userBean.getXyid());
        }
        // automatic_login becomes "account&<account>&<xyid>&<token>", and login_account_curve
        // becomes "<account>&account".
        Ut.setStringParam(DataCenter.getInstance().getActivity(), "automatic_login", "account" + "&" + account + "&" + userBean.getXyid() + "&" + userBean.getToken());
        Ut.setStringParam(DataCenter.getInstance().getActivity(), "login_account_curve", account + "&" + "account");
        FloatViewManager.getInstance().showFloatingView();
    }

    /**
     * An empty or null account skips the credential removal, but the logged-in flag is still
     * cleared.
     */
    private void cleanUserInfo(String account) {
        Logger.e("移除登录账号 : " + account);
        if (!TextUtils.isEmpty(account)) {
            UtilTools.removeUserTokenAndXyid(account);
        }
        DataCenter.getInstance().setLogined(false);
    }

    /**
     * Forwards to the SDK LoginListener if one is registered; a null listener is ignored.
     */
    public void onFailure() {
        LoginListener loginListener = XoSDK.getLoginListener();
        if (loginListener != null)
            loginListener.onFailure();
    }

    /**
     * Same null-guarded forwarding as onFailure, but for cancel.
     */
    public void onCancel() {
        LoginListener loginListener = XoSDK.getLoginListener();
        if (loginListener != null)
            loginListener.onCancel();
    }

    /**
     * msg is a string resource name, not display text. It is resolved against DataCenter's current
     * activity before the short toast is shown.
     */
    private void showToast(String msg) {
        Activity activity = DataCenter.getInstance().getActivity();
        Toast.makeText(activity, ResourceUtils.getValueStringByResId(activity, msg), Toast.LENGTH_SHORT).show();
    }
}
