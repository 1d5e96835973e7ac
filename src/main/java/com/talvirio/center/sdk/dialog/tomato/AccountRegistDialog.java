/*
 * Registration dialog that collects a user name, password, confirmation and agreement checkbox
 * state, and exposes them through the IMainViewListener.View getters. The constructor creates a
 * MainViewPresenter with this view and then runs initView before initData, so the widgets are
 * found before listeners are attached. The register, agreement-text and privacy-text taps are
 * forwarded to mPresenter. Back opens a fresh AccountLoginDialog with no prefilled account and
 * closes this one.
 */
package com.talvirio.center.sdk.dialog.tomato;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.dialog.BaseDialog;
import com.talvirio.center.sdk.dialog.presenter.MainViewPresenter;
import com.talvirio.center.sdk.listener.IMainViewListener;

import java.util.List;

public class AccountRegistDialog extends BaseDialog implements IMainViewListener.View {
    /**
    * 返回按钮ImageView
    */
    private ImageView imageViewBack;

    /**
    * 关闭按钮ImageView
    */
    private ImageView imageViewClose;

    /**
    * 主界面协议按钮TextView
    */
    private TextView textViewProtocol;

    /**
    * 注册账号按钮Button
    */
    private Button buttonRegist;

    /**
    * 注册框用户名EditText
    */
    private EditText editTextRegistName;

    /**
    * 密码输入框EditText
    */
    private EditText editTextRegistPassword;

    /**
    * 确认密码输入框EditText
    */
    private EditText editTextRegistConfirmPass;

    /**
    * 主界面协议CheckBox
    */
    private CheckBox checkBoxAgreement;

    /**
     * Set only by setPresenter. The register, agreement and privacy listeners all call through it
     * when tapped, so it must be assigned before any of them fires.
     */
    private IMainViewListener.Presenter mPresenter;

    /**
     * 构造函数
     */
    public AccountRegistDialog(Context context) {
        super(context, "xingchong_dialog_account_regist");
        new MainViewPresenter(this, null);
        initView();
        initData();
    }

    /**
     * 获取控件
     */
    private void initView() {
        imageViewBack = (ImageView) getView("iv_regist_back");
        imageViewClose = (ImageView) getView("iv_regist_cloe");
        buttonRegist = (Button) getView("but_regist_login_account");
        editTextRegistName = (EditText) getView("et_regist_name");
        editTextRegistPassword = (EditText) getView("et_regist_password");
        editTextRegistConfirmPass = (EditText) getView("et_regist_confirm_password");
        checkBoxAgreement = (CheckBox) getView("cb_main_regist_agreement");
        textViewProtocol = (TextView) getView("tv_protocol");
        // The privacy link is not kept in a field, so its listener is attached here in initView,
        // not in initData with the others.
        getView("tv_privacy_agreement").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.privacyAgreement();
            }
        });
    }

    /**
     * 初始化数据,添加监听器
     */
    private void initData() {
        /**
        * 返回按钮的点击事件监听器
        */
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The one-argument constructor is used, so the login dialog opens with an empty
                // account field rather than the name typed here.
                new AccountLoginDialog(DataCenter.getInstance().getActivity()).show();
                dismiss();
            }
        });

        /**
        * 关闭按钮的点击事件监听器
        */
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        /**
        * 注册按钮的点击事件监听器
        */
        buttonRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onRegistAccount();
            }
        });

        textViewProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAgreement();
            }
        });
    }

    @Override
    public String getUsername() {
        // All three text getters trim their input. A password of only spaces becomes an empty
        // string, and a confirmation that differs only by outer spaces compares equal to the
        // password.
        return editTextRegistName.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return editTextRegistPassword.getText().toString().trim();
    }

    @Override
    public String getCfmPwd() {
        return editTextRegistConfirmPass.getText().toString().trim();
    }

    @Override
    public boolean isChecked() {
        // Live checkbox state, read at the moment this is called, not cached when the dialog was
        // built.
        return checkBoxAgreement.isChecked();
    }

    @Override
    public void setPresenter(IMainViewListener.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Only the registration getters are backed by widgets here. The login, phone, history and code
     * getters return null, and the failure callbacks are empty.
     */
    @Override
    public TextView getCodeView() {
        return null;
    }

    @Override
    public List<String> getHistoryUserNameList() {
        return null;
    }

    @Override
    public String getLoginPassword() {
        return null;
    }

    @Override
    public String getLoginUserName() {
        return null;
    }

    @Override
    public List<String> getUserPhoneList() {
        return null;
    }

    @Override
    public String getmobile() {
        return null;
    }

    @Override
    public void onLoginFailure() {

    }

    @Override
    public void onMobileLoginFailure() {

    }
}
