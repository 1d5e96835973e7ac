/*
 * Shows a password-change form for one account, with a new-password field, a repeat field, an eye
 * switch for each field and a confirm button. The constructor stores the mode, listener and
 * account before initView runs, because initView reads the account for its label and the mode for
 * the code-request view set up by BaseUCDialog. The two switches each toggle the visibility of
 * their own field. Confirm validates both passwords, then hands the entered code and the new
 * password to the inherited changePassword call with Api.ON_UPDATA_PWD.
 */
package com.talvirio.center.sdk.dialog.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.ValidateUtils;

public class ChangePwdDialog extends BaseUCDialog implements View.OnClickListener {
    private DalmetroType.UserCenterMode mUCMode;
    private UCRefreshListener mUCRefreshListener;
    private EditText mEditRepeatPwd;
    private EditText mEditNewPwd;
    private ImageView mIVRepeatSwitch;
    private ImageView mIVNewSwitch;
    private String mAccount;
    /**
     * Both flags start true and flip after every switch click, so hideOrVisiblePwd always receives
     * the state from before the toggle.
     */
    private boolean isNewOff = true;
    private boolean isRepeatOff = true;

    public ChangePwdDialog(Context context, String account, DalmetroType.UserCenterMode mode, UCRefreshListener listener) {
        super(context, "xianyugame_uc_changepwd");
        mUCMode = mode;
        mUCRefreshListener = listener;
        mAccount = account;
        initView();
    }

    private void initView() {
        super.initTitleView(ResourceUtils.getValueStringByResId(mContext, "xianyugame_uc_change_pwd"));
        initGetCodeView("", mUCMode, Api.ON_SEND_USER_PHONE_CODE);

        mIVRepeatSwitch = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_repeat_switch"));
        mIVNewSwitch = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_repeat_switch1"));
        mEditRepeatPwd = findViewById(ResourceUtils.getId(mContext, "xianyugame_edit_find_pwd_repeat"));
        mEditNewPwd = findViewById(ResourceUtils.getId(mContext, "xianyugame_edit_find_pwd_repeat1"));
        Button btChangePwd = findViewById(ResourceUtils.getId(mContext, "xianyugame_find_pwd_change_confirm"));

        TextView tvBindAccount = findViewById(ResourceUtils.getId(mContext, "xianyugame_uc_bind_account"));
        // The label is the localized prefix with the account appended directly, with no separator
        // added between them.
        tvBindAccount.setText(ResourceUtils.getValueStringByResId(mContext, "xianyugame_uc_bind_account") + mAccount);

        mIVRepeatSwitch.setOnClickListener(this);
        mIVNewSwitch.setOnClickListener(this);
        btChangePwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each switch stays paired with its own field and flag.
        if (v.getId() == ResourceUtils.getId(mContext, "xianyugame_id_repeat_switch")) {
            hideOrVisiblePwd(isRepeatOff, mEditRepeatPwd, mIVRepeatSwitch);
            isRepeatOff = !isRepeatOff;
        } else if (v.getId() == ResourceUtils.getId(mContext, "xianyugame_id_repeat_switch1")) {
            hideOrVisiblePwd(isNewOff, mEditNewPwd, mIVNewSwitch);
            isNewOff = !isNewOff;
        } else if (v.getId() == ResourceUtils.getId(mContext, "xianyugame_find_pwd_change_confirm")) {
            String password = mEditNewPwd.getText().toString().trim();
            String repeatPassword = mEditRepeatPwd.getText().toString().trim();
            // Both entries must pass the format check before equality is tested, so a badly formed
            // pair gets the format toast rather than the mismatch dialog.
            if (!ValidateUtils.checkPassword(password) || !ValidateUtils.checkPassword(repeatPassword)) {
                Toast.makeText(mContext, ResourceUtils.getValueStringByResId(mContext, "xianyugame_verify_password_format_tip"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!password.equals(repeatPassword)) {
                showFailDialog("xianyugame_verify_password_confirm_tip", null);
                return;
            }
            // The verification code comes from the field owned by BaseUCDialog and is passed on
            // here without a local format check.
            String code = mEditCode.getText().toString().trim();
            changePassword(code, password, mUCMode, Api.ON_UPDATA_PWD, mUCRefreshListener);
        }
    }
}
