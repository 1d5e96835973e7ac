/*
 * Shows the SDK login screen with three panels (account login, phone login with a captcha, and
 * registration), switched by title radio buttons that change view visibility. Clicks are forwarded
 * to an IMainViewListener.Presenter, which reads input back through the getter methods and drives
 * the captcha view. A MainViewPresenter is built in the constructor with this dialog and mHandler.
 * initData prefills the last used phone or account from stored data and saved tokens, and a
 * dropdown popup lists the saved accounts or phones for whichever panel is active. Three places
 * apply the same test for the active panel: the phone panel is gone and the account panel is
 * visible means account mode.
 */
package com.talvirio.center.sdk.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.dialog.adapter.LoginChannelAdapter;
import com.talvirio.center.sdk.dialog.adapter.LoginListAdapter;
import com.talvirio.center.sdk.dialog.presenter.MainViewPresenter;
import com.talvirio.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.center.sdk.listener.IMainViewListener;
import com.talvirio.center.sdk.listener.LoginListener;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.StringUtils;
import com.talvirio.center.sdk.utils.Ut;
import com.talvirio.center.sdk.utils.UtilTools;

import java.io.Serializable;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainDialog extends BaseDialog implements Serializable, IMainViewListener.View {
    /**
     * Message codes for mHandler. Only ACC_LOGIN_FAILURE and ACC_USERNAME_CHANGED are handled; any
     * other value falls through to the default branch and does nothing.
     */
    public static final int MOBILE_LOGIN_FAILURE = 101;
    public static final int ACC_LOGIN_FAILURE = 102;
    public static final int ACC_USERNAME_CHANGED = 103;
    private View mTitleClose;
    private RadioButton mLoginButton;
    private LinearLayout mLoginLayout;
    private EditText mLoginMobile;
    private RelativeLayout mRegistLayout;
    private LinearLayout mLLmainlogin;
    private LinearLayout mLLmobilelogin;
    private ImageView mLoginExpand;

    private FrameLayout mFramePass;
    private TextView mTextViewGetcaptcha;
    private ImageView mMobileLoginExpand;
    private EditText mCaptcha;
    private LinearLayout mMobileSecurity;
    private EditText mLoginUserName;
    private EditText mRegistUserName;
    private EditText mLoginPassword;
    private EditText mRegistPassword;
    private EditText mRegistRePassword;
    private CheckBox mRegistAgreenment;
    /**
     * Both lists are loaded once in initData from UtilTools and returned as is by the getters.
     * initListPop shows one of them depending on the active panel.
     */
    private List<String> mHistoryUserNameList;
    private List<String> mUserPhoneList;
    private LoginListener
            mLoginListener;
    /**
     * Assigned only through setPresenter; the click listeners and dismiss call it without a null
     * check.
     */
    private IMainViewListener.Presenter mPresenter;

    private ListPopupWindow listpop;
    /**
     * Tracks only the open and close actions made through mLoginExpandListener and onSelected.
     */
    private boolean isListPopWinShowing = false;
    private Context context;
    private RadioButton mRadioMobile;

    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds the
     * dialog. The username watcher posts ACC_USERNAME_CHANGED here, and the same handler is passed
     * to MainViewPresenter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACC_LOGIN_FAILURE:
                    try {
                        // The password field is null-checked here, unlike the ACC_USERNAME_CHANGED
                        // branch.
                        if (mLoginPassword != null) {
                            mLoginPassword.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ACC_USERNAME_CHANGED:
                    // 用户名被清空时同时清空密码
                    Bundle data = msg.getData();
                    if (data != null && StringUtils.isEmpty(data.getString("editable"))) {
                        mLoginPassword.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public MainDialog(Context context) {
        super(context, "dalmetro_dialog_main");
        this.context = context;
        mLoginListener = XoSDK.getLoginListener();
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for every back key event, so the back key never closes the dialog;
                // other keys keep default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Built before initView, which passes mPresenter to the channel adapter, and before
        // initData. The new object is not kept in a field here.
        new MainViewPresenter(this, mHandler);
        initView();
        initData();
    }

    public MainDialog(Context context, int index) {
        // Same setup as the one-argument constructor, except that index is passed to the
        // BaseDialog constructor and logged.
        super(context, index, "dalmetro_dialog_main");
        this.context = context;
        mLoginListener = XoSDK.getLoginListener();
        Logger.e("MainDialog : " + index);
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        new MainViewPresenter(this, mHandler);
        initView();
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // This section is always hidden in this dialog.
        getView("ll_tomato_login").setVisibility(View.GONE);

        // Assigned before initClose runs, because setTitleCloseDismss hides the button only when
        // this field is non-null.
        mTitleClose = getView("pj_main_title_close");
        mLoginButton = (RadioButton) getView("pj_main_title_login");
        RadioButton mRegistButton = (RadioButton) getView("pj_main_title_regist");
        mRadioMobile = (RadioButton) getView("xy_main_title_mobile_login");

        mLLmainlogin = (LinearLayout) getView("xy_ll_main_login");
        mLLmobilelogin = (LinearLayout) getView("xy_ll_main_mobile_login");

        //关闭按钮初始化
        initClose();

        mTitleClose.setOnClickListener(mTitleCloseListener);
        mLoginButton.setOnClickListener(mLoginButtonListener);
        mRegistButton.setOnClickListener(mRegistButtonListener);
        mRadioMobile.setOnClickListener(mMobileLoginButtonListener);
        TextView tv_version = (TextView) getView("tv_version");
        // The version label is a fixed string set in code rather than read from a resource.
        tv_version.setText("v2.0.1");
        //登陆
        mLoginLayout = (LinearLayout) getView("xy_ll_main_acc_login");

        mCaptcha = (EditText)getView("xianyugame_login_captcha");
        mLoginMobile = (EditText) getView("xy_et_main_login_mobile");
        mLoginUserName = (EditText) getView("pj_main_login_username");
        mLoginExpand = (ImageView) getView("pj_main_login_expand");
        mLoginPassword = (EditText) getView("pj_main_login_password");
        mFramePass = (FrameLayout) getView("fl_main_pass");
        Button mLoginEntry = (Button) getView("pj_main_login_entry");
        TextView mLoginForget = (TextView) getView("pj_main_login_forget");
        mTextViewGetcaptcha = (TextView) getView("xianyugame_login_getcaptcha");
        TextView mThirdLoginTips = (TextView) getView("pj_main_login_third_tips");
        GridView mChannelGrid = (GridView) getView("xianyugame_login_channels");
        mMobileSecurity = (LinearLayout) getView("xy_ll_main_mobile_security");
        // The captcha row starts hidden. Later code only hides it again, when a saved token exists
        // for the phone.
        mMobileSecurity.setVisibility(View.GONE);
        mMobileLoginExpand = (ImageView) getView("xy_iv_main_login_expand");

        mLoginEntry.setOnClickListener(mLoginEntryListener);
        mLoginForget.setOnClickListener(mLoginForgetListener);
        mLoginExpand.setOnClickListener(mLoginExpandListener);
        // Both expand icons share one listener; initListPop decides which list and anchor to use
        // from the active panel.
        mMobileLoginExpand.setOnClickListener(mLoginExpandListener);
        mTextViewGetcaptcha.setOnClickListener(mCaptchaButtonListener);
        LoginChannelAdapter mChannelAdapter = new LoginChannelAdapter();
        // Receives mPresenter as it stands at this point, so it depends on setPresenter having
        // been called during presenter construction.
        mChannelAdapter.initLoginChannelView(context, mPresenter, mChannelGrid);



        //注册
        mRegistLayout = (RelativeLayout) getView("pj_main_regist_layout");
        mRegistUserName = (EditText) getView("pj_main_regist_username");
        mRegistPassword = (EditText) getView("pj_main_regist_password");
        mRegistRePassword = (EditText) getView("pj_main_regist_repassword");
        mRegistAgreenment = (CheckBox) getView("pj_main_regist_agreement");
        TextView mProtectTips = (TextView) getView("pj_main_regist_protect");
        Button mRegistEntry = (Button) getView("pj_main_regist_entry");

        // setImportantForAutofill exists only from API 26, so older devices skip these calls.
        // Newer ones keep the system autofill service away from these login and registration
        // fields.
        if (Build.VERSION.SDK_INT >= 26) {
            mLoginUserName.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            mLoginPassword.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            mRegistUserName.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            mRegistPassword.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            mRegistRePassword.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        mRegistEntry.setOnClickListener(mRegistEntryListener);
        mProtectTips.setOnClickListener(mRegistProtectListener);

        // The channel grid is hidden only when getShowCustomer is false and isNoGuest is true;
        // otherwise it keeps its layout visibility.
        if(DataCenter.getInstance().getShowCustomer()){
        }else{
            if(DataCenter.getInstance().isNoGuest()){
                mChannelGrid.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 判断是否显示登录界面关闭按钮
     */
    private void initClose() {
        // The close button is hidden unless DataCenter allows it.
        if (!DataCenter.getInstance().isShowLoginClose()) {
            setTitleCloseDismss();
        }
    }


    /**
     *  隐藏关闭按钮
     */
    public void setTitleCloseDismss() {
        if (mTitleClose != null) {
            mTitleClose.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mTitleCloseListener = new View.OnClickListener() {

        @Override
        public void onClick(android.view.View v) {
            dismiss();
        }
    };

    private View.OnClickListener mMobileLoginButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            // Phone mode shows the shared login container and the phone panel, and hides both the
            // account and registration panels.
            mLLmainlogin.setVisibility(View.VISIBLE);
            mLLmobilelogin.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
            mRegistLayout.setVisibility(View.GONE);
        }
    };
    private View.OnClickListener mLoginButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            // Account mode hides the phone panel, which makes the shared visibility test treat the
            // dialog as account login.
            mLLmainlogin.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.VISIBLE);
            mRegistLayout.setVisibility(View.GONE);
            mLLmobilelogin.setVisibility(View.GONE);
        }
    };
    private View.OnClickListener mRegistButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(android.view.View v) {
            // Registration hides only the shared login container and leaves the inner panels'
            // visibility unchanged for when login is chosen again.
            mRegistLayout.setVisibility(View.VISIBLE);
            mLLmainlogin.setVisibility(View.GONE);
        }
    };

    /**
     * 点击获取验证码事件
     */
    private View.OnClickListener mCaptchaButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(android.view.View v) {
            mPresenter.onPhoneCode();
        }
    };

    /**
     * Sends account login only when the phone panel is gone and the account panel is visible; any
     * other combination is treated as phone login.
     */
    private View.OnClickListener mLoginEntryListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            // 登陆页面点击登陆按钮
            if(mLLmobilelogin.getVisibility()==View.GONE && mLoginLayout.getVisibility()==View.VISIBLE){
                mPresenter.onAccountLogin();
            }else{
                mPresenter.onMobileLogin();
            }
        }
    };
    private View.OnClickListener mLoginForgetListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            mPresenter.onRecoveredPwd();
        }
    };
    /**
     * The popup is rebuilt each time it opens so that it reflects whichever panel is active now.
     */
    private View.OnClickListener mLoginExpandListener = new View.OnClickListener() {

        @Override
        public void onClick(android.view.View v) {
            // A second click closes the popup; the icons switch back through the popup's dismiss
            // listener set in initListPop.
            if (isListPopWinShowing) {
                listpop.dismiss();
                isListPopWinShowing = false;
            } else {
                initListPop();
                listpop.show();
                isListPopWinShowing = true;
                // Both icons switch to the collapse image together, since only one of them is
                // visible at a time.
                mLoginExpand.setImageResource(ResourceUtils.getDrawableId(mContext, "dalmetro_collapse_large_holo_light"));
                mMobileLoginExpand.setImageResource(ResourceUtils.getDrawableId(mContext, "dalmetro_collapse_large_holo_light"));
            }
        }
    };

    /**
     * One adapter instance is reused by every popup that initListPop builds; setData swaps its
     * list each time.
     */
    private LoginListAdapter listAdapter = new LoginListAdapter(new LoginListAdapter.OnItemClickListener() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onSelected(int position) {
            // The position indexes whichever list initListPop last gave the adapter, so the panel
            // test below matches the list that is shown.
            String key = (String) listAdapter.getItem(position);
            if(mLLmobilelogin.getVisibility()==View.GONE && mLoginLayout.getVisibility()==View.VISIBLE){
                mLoginUserName.setText(key);
                String pwd=UtilTools.getTokenByAccount(key);
                // When a saved token exists for the account, the password field is filled with a
                // fixed string instead of being left empty; without a token it is cleared so an
                // earlier value does not remain.
                if (!TextUtils.isEmpty(pwd)){
                    mLoginPassword.setText("XHHDSDKPWD");
                }else {
                    mLoginPassword.setText("");
                }
            }else{
                mLoginMobile.setText(key);
                String pwd=UtilTools.getTokenByAccount(key);
                // When a token exists, the captcha row is hidden and the captcha field is filled
                // with fixed digits. Without a token, the captcha field and row are left as they
                // were.
                if (!TextUtils.isEmpty(pwd)){
                    mMobileSecurity.setVisibility(View.GONE);
                    mCaptcha.setText("000000");
                }
            }
            // Closing here also fires the popup's dismiss listener, which resets both icons.
            listpop.dismiss();
            isListPopWinShowing = false;
        }

        // Removing an entry has no effect in this dialog.
        @Override
        public void onRemoved(int position) {
        }
    });

    /**
     * 注册登陆按钮点击事件
     */
    private View.OnClickListener mRegistEntryListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            mPresenter.onRegistAccount();
        }
    };
    private View.OnClickListener mRegistProtectListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            mPresenter.onAgreement();
        }
    };

    private void initData() {

        // Loaded before the prefill logic below, which checks the stored last entry against these
        // lists.
        mHistoryUserNameList = UtilTools.getAccountList();
        mUserPhoneList = UtilTools.getPhoneList();

        // The stored value has the form value&kind, where kind is "phone" or "account"; for
        // example, "user1&account" gives sArray[0] "user1" and sign "account".
        String lastUserInfo = Ut.getStringParam(mContext,
                "login_account_curve", "");
        Logger.e("main  username : " + lastUserInfo);
        if (!TextUtils.isEmpty(lastUserInfo)) {

            String sArray[] = lastUserInfo.split("&");
            String sign = sArray[1];

            // For a phone entry, the number is shown only if it is still in the saved phone list,
            // but the token check runs either way.
            if (TextUtils.equals(sign, "phone")) {
                String phone = sArray[0];
                if (mUserPhoneList.contains(phone)) {
                    mMobileLoginExpand.setVisibility(View.VISIBLE);
                    mLoginMobile.setText(phone);
                }
                String pwd=UtilTools.getTokenByAccount(phone);
                if (!TextUtils.isEmpty(pwd)){

                    mMobileSecurity.setVisibility(View.GONE);
                    mCaptcha.setText("000000");
                }
            } else if (TextUtils.equals(sign, "account")) {
                // The click is posted to the button's queue, so the switch to the account panel
                // runs after construction finishes. performClick runs mLoginButtonListener just as
                // a tap would.
                mLoginButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoginButton.performClick();
                    }
                },1);
                // The username is shown and its expand icon revealed only if it is still in the
                // saved account list.
                String username = sArray[0];
                if (mHistoryUserNameList.contains(username)) {
                    mLoginExpand.setVisibility(View.VISIBLE);
                    mLoginUserName.setText(username);
                }
                String pwd=UtilTools.getTokenByAccount(username);
                if (!TextUtils.isEmpty(pwd)){
                    mLoginPassword.setText("XHHDSDKPWD");
                }
            }
        } else {
            // With no stored last entry, the first saved phone wins over the first saved account.
            if (mUserPhoneList.size() > 0) {
                String phone = mUserPhoneList.get(0);
                Logger.d("--mobile-- : " + phone);
                mLoginMobile.setText(phone);
                mMobileLoginExpand.setVisibility(View.VISIBLE);
                String pwd=UtilTools.getTokenByAccount(phone);
                if (!TextUtils.isEmpty(pwd)){
                    mMobileSecurity.setVisibility(View.GONE);
                    mCaptcha.setText("000000");
                }
            } else if (mHistoryUserNameList.size() > 0) {
                mLoginButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoginButton.performClick();
                    }
                },1);
                String name = mHistoryUserNameList.get(0);
                mLoginExpand.setVisibility(View.VISIBLE);
                Logger.d("--name-- : " + name);
                mLoginUserName.setText(name);
                String pwd=UtilTools.getTokenByAccount(name);
                if (!TextUtils.isEmpty(pwd)){
                    mLoginPassword.setText("XHHDSDKPWD");
                }

            }
        }
        // An empty list hides its expand icon even if a branch above made it visible, so the popup
        // is never opened on an empty list.
        if (mHistoryUserNameList.size() == 0) {
            mLoginExpand.setVisibility(View.GONE);
        }
        if (mUserPhoneList.size() == 0) {
            mMobileLoginExpand.setVisibility(View.GONE);
        }

        // Registered after the prefill above, so those setText calls do not post messages. Later
        // edits post a message that clears the password once the username becomes empty.
        mLoginUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is copied into a Bundle, so the handler sees the value as it was at the
                // time of the change.
                Message message = new Message();
                message.what = ACC_USERNAME_CHANGED;
                Bundle bundle=new Bundle();
                bundle.putString("editable",s.toString());
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the dialog is closed; while the user is not logged in, the presenter is told
        // the login was cancelled. mPresenter is cast to MainViewPresenter for this call.
        if (!DataCenter.getInstance().isLogined()) {
            ((MainViewPresenter) mPresenter).onCancel();
        }

    }

    @Override
    public void show() {
        super.show();
        // The UI listener is optional and is told only about showing here.
        ILoginUIShowDismissListener loginUIShowDismissListener = XoSDK.getUIListener();
        if (loginUIShowDismissListener != null) {
            loginUIShowDismissListener.onShowUi();
        }

    }

    private void initListPop() {
        List<String> lis;
        EditText text;
        // Account mode uses the saved account list anchored under the username field; otherwise
        // the phone list anchored under the phone field is used.
        if(mLLmobilelogin.getVisibility()==View.GONE && mLoginLayout.getVisibility()==View.VISIBLE){
            lis= mHistoryUserNameList;
            text=mLoginUserName;
        }else {
            lis= mUserPhoneList;
            text=mLoginMobile;
        }
        // A new popup is built on every open, so it always reflects the current panel.
        listpop = new ListPopupWindow(mContext);
        listAdapter.setData(lis);
        listpop.setAdapter(listAdapter);
        listpop.setAnchorView(text);
        listpop.setModal(false);
        // Up to three entries keep the default height; with four or more, the height is fixed at
        // 350 pixels so the list scrolls.
        if (lis.size() > 3) {
            listpop.setHeight(350);
        }
        // Resets both expand icons whenever the popup closes, whether it closes from a selection,
        // a second click or another dismissal.
        listpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLoginExpand.setImageResource(ResourceUtils.getDrawableId(mContext, "dalmetro_expand_large_holo_light"));
                mMobileLoginExpand.setImageResource(ResourceUtils.getDrawableId(mContext, "dalmetro_expand_large_holo_light"));
            }
        });
    }

    /**
     * 设置Presenter
     *
     */
    @Override
    public void setPresenter(IMainViewListener.Presenter presenter) {
        // The only place mPresenter is assigned.
        mPresenter = presenter;
    }
    /**
     * 获取手机号
     *
     */
    @Override
    public String getmobile(){
        // Returned without trimming, unlike the other text getters.
        return mLoginMobile.getText().toString();
    }
    /**
     * 获取验证码按钮
     *
     */
    @Override
    public TextView getCodeView(){
        return mTextViewGetcaptcha;
    }

    /**
     * 获取注册页面输入的用户名
     *
     */
    @Override
    public String getUsername() {
        // The registration getters trim surrounding whitespace, so "  abc " is returned as "abc".
        return mRegistUserName.getText().toString().trim();
    }

    /**
     * 获取注册页面输入的密码
     *
     */
    @Override
    public String getPassword() {
        return mRegistPassword.getText().toString().trim();
    }

    /**
     * 获取注册页面输入的重复密码
     */
    @Override
    public String getCfmPwd() {
        return mRegistRePassword.getText().toString().trim();
    }

    /**
     * 获取协议是否已经选择
     */
    @Override
    public boolean isChecked() {
        return mRegistAgreenment.isChecked();
    }

    /**
     * 获取输入的登录用户名
     */
    @Override
    public String getLoginUserName() {
        return mLoginUserName.getText().toString().trim();
    }

    /**
     * 获取输入的登录密码
     */
    @Override
    public String getLoginPassword() {
        // Returns the fixed string written by initData or onSelected when a saved token exists for
        // the selected account.
        return mLoginPassword.getText().toString( ).trim();
    }

    /**
     * 获取保存在本地的账户历史记录列表
     */
    @Override
    public List<String> getHistoryUserNameList() {
        // Returns the same list object the popup shows, not a copy.
        return mHistoryUserNameList;
    }

    /**
     * 获取电话登录的记录列表
     */
    @Override
    public List<String> getUserPhoneList() {
        return mUserPhoneList;
    }

    @Override
    public void onLoginFailure() {

    }

    @Override
    public void onMobileLoginFailure() {

    }
}
