/*
 * Shows an SMS code entry for a given phone number and requests a code for it from the given URL
 * as soon as the dialog is built. The constructor stores the phone, URL and listener before
 * initView, which reads them. initView runs before initData because the request needs the get-code
 * view. A code that passes ValidateUtils.checkCode is handed to
 * PhoneVerifyListener.doPhoneCodeLogin, and this dialog does not dismiss itself.
 */
package com.talvirio.center.sdk.dialog.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.listener.PhoneVerifyListener;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.ValidateUtils;

public class PhoneCodeVerifyDialog extends BaseUCDialog implements View.OnClickListener {
    private String mPhone;
    private String mSMSUrl;
    private TextView mTvGetCode;
    private PhoneVerifyListener mPhoneVerifyListener;

    public PhoneCodeVerifyDialog(Context context, String phone, String url, PhoneVerifyListener listener) {
        super(context, "xianyugame_phone_verify");
        Logger.e("闪验失败，开启短信验证");
        mPhoneVerifyListener = listener;
        mPhone = phone;
        mSMSUrl = url;
        initView();
        initData();
    }

    /**
     * Requests the first code immediately on open, in phone mode, passing along the get-code view
     * found in initView.
     */
    private void initData() {
        getCode(mPhone, DalmetroType.UserCenterMode.PHONE_UCMODE, mTvGetCode, mSMSUrl);
    }

    private void initView() {
        super.initTitleView(ResourceUtils.getValueStringByResId(mContext, "xianyugame_login_mobile_login"));

        TextView tvVerifyPhone = (TextView) getView("xianyugame_verify_phone");
        tvVerifyPhone.setText("即将登录的手机号：" + mPhone);
        initGetCodeView(mPhone, DalmetroType.UserCenterMode.PHONE_UCMODE, mSMSUrl);
        mTvGetCode = (TextView) getView("xianyugame_login_get_captcha");
        Button btVerify = (Button) getView("xianyugame_id_button_verify");
        btVerify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(mContext, "xianyugame_id_button_verify")) {
            String code = mEditCode.getText().toString().trim();
            // A badly formed code shows the failure dialog and stops before the listener is
            // called.
            if (!ValidateUtils.checkCode(code)) {
                showFailDialog("xianyugame_login_login_failed_sms_format_error", null);
                return;
            }
            mPhoneVerifyListener.doPhoneCodeLogin(code);
        }
    }
}
