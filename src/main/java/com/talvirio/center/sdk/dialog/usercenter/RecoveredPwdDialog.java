/*
 * Builds the dialog that recovers a password for a given account through its bound phone. It shows
 * the account, and the captcha link first checks the typed phone or email against that account
 * with accountVerify; a code is sent only after that check succeeds. The confirm button then
 * submits the account, the bound value and the code to the forget-password endpoint, passing the
 * refresh listener along. mCurrentPage drives back navigation, and initView sets it to the main
 * page.
 */
package com.talvirio.center.sdk.dialog.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.task.AccountVerifyTask;
import com.talvirio.center.sdk.utils.ResourceUtils;

/**
 * <p>
 *    找回账号界面
 * </p>
 *
 */
public class RecoveredPwdDialog extends BaseUCDialog {
    // 页码
    // 1: 主界面
    // 2: 找回邮箱密码或手机找回密码界面
    private int mCurrentPage = 0;
    private EditText mEditAccount;
    private DalmetroType.UserCenterMode mUCMode;

    private String mAccount = "";
    private TextView mTvGetCode;
    private UCRefreshListener mUCRefreshListener;

    /**
     * The fields are set before initView because initHomeView reads mAccount straight away to
     * build the header text.
     */
    public RecoveredPwdDialog(Context context, String account, DalmetroType.UserCenterMode mode, UCRefreshListener listener) {
        super(context, "xianyugame_dialog_login_account_find");
        this.mUCMode = mode;
        this.mUCRefreshListener = listener;
        this.mAccount = account;
        initView();
    }

    private void initView() {
        super.initTitleView();
        toMainPage();
        initHomeView();
        initEmailMobileView();
    }

    /**
     * 初始化选择验证方式界面
     */
    private void initHomeView() {
        // 显示要找回的账号
        TextView tvAccount = (TextView) getView("xianyugame_id_recover_account");
        // The resource text is only a prefix, and the account is appended with no separator. For
        // account "abc", the header reads that prefix immediately followed by "abc".
        String tips = ResourceUtils.getValueStringByResId(mContext, "xianyugame_uc_recover_account") + mAccount;
        tvAccount.setText(tips);
    }

    /**
     * 初始化验证手机或邮箱的界面
     */
    private void initEmailMobileView() {
        Button btn = (Button) getView("xianyugame_find_pwd_change_confirm");
        mEditAccount = (EditText) getView("xianyugame_edit_bind_account");
        // mEditCode is inherited from the base dialog, and the confirm handler reads it on click.
        mEditCode = (EditText) getView("xianyugame_login_captcha");
        mTvGetCode = (TextView) getView("xianyugame_login_get_captcha");

        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read on each click rather than at setup, so the current input is
                // used. It is trimmed so that surrounding spaces don't fail the check.
                String bindAccount = mEditAccount.getText().toString().trim();
                // 验证用户名
                accountVerify(mAccount, bindAccount, mUCMode, Api.ACCOUNT_VERIFY_PHONE, new AccountVerifyTask.VerifyListener() {
                    @Override
                    public void onSuccess() {
                        // This runs only inside the verify success callback, so no code is sent
                        // for an account and bound-value pair the server rejected.
                        getCode(bindAccount, mUCMode, mTvGetCode, Api.SEND_PHONE_CODE);
                    }
                });
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bindAccount = mEditAccount.getText().toString().trim();
                String code = mEditCode.getText().toString();
                // 找回密码
                recoveredPwd(mAccount, bindAccount, code, mUCMode,
                        Api.ON_FORGET_PHONE, mUCRefreshListener);
            }
        });
    }

    private void toMainPage() {
        mCurrentPage = 1;
    }

    private void toEmailorMobilPage() {
        mCurrentPage = 2;
    }

    public void onClick(View view) {

    }

    @Override
    protected void onClickBack() {
        // Page 1 closes the dialog and page 2 goes back to page 1. Any other value, such as the
        // initial 0, does nothing.
        switch (mCurrentPage) {
            case 1:
                dismiss();
                break;
            case 2:
                toMainPage();
                break;
        }
    }

}
