/*
 * Drives the first step of changing a bound phone or email. It shows the current binding and lets
 * the user request a code through the base dialog's code view; the next-step button then verifies
 * that code. When verification succeeds, it opens BindMobileOrEmailDialog with the endpoint for
 * the new value. It passes on the same refresh listener so the caller's listener reaches the last
 * step. The mode given at construction chooses the texts and the endpoint throughout.
 */
package com.talvirio.center.sdk.dialog.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.utils.ResourceUtils;

/**
 * <p>
 *    更换手机/邮箱的验证码页面
 * </p>
 *
 */
public class ReplaceMobileOrEmailDialog extends BaseUCDialog implements View.OnClickListener {
    private DalmetroType.UserCenterMode mUCMode;
    private UCRefreshListener mUCRefreshListener;

    public ReplaceMobileOrEmailDialog(Context context, DalmetroType.UserCenterMode ucmode, UCRefreshListener ucRefreshListener) {
        super(context, "xianyugame_uc_unbind");
        this.mUCMode = ucmode;
        this.mUCRefreshListener = ucRefreshListener;
        initView();
    }

    private void initView() {
        // title
        super.initTitleView(ResourceUtils.getValueStringByResId(mContext, "xianyugame_uc_change_mobile"));

        TextView tvTitleUnbind = (TextView) findViewById(
                ResourceUtils.getId(mContext, "xianyugame_id_title"));
        TextView tvBinding = (TextView) findViewById(
                ResourceUtils.getId(mContext, "xianyugame_uc_bind_info"));
        // 描述文字
        if (DalmetroType.UserCenterMode.PHONE_UCMODE.equals(mUCMode)) {
            tvTitleUnbind.setText(ResourceUtils.getStringId(mContext, "xianyugame_login_title_remove_mobile"));
            // The stored mobile number is filled into the resource template through String.format.
            tvBinding.setText(String.format(ResourceUtils.getValueStringByResId(getContext(), "xianyugame_login_mobile_verified_number"), DataCenter.getInstance().getMoblie()));
        } else if (DalmetroType.UserCenterMode.EMAIL_UCMODE.equals(mUCMode)) {
            tvTitleUnbind.setText(ResourceUtils.getStringId(mContext, "xianyugame_login_title_remove_email"));
            tvBinding.setText(String.format(ResourceUtils.getValueStringByResId(getContext(), "xianyugame_login_mobile_verified_email"), ""));
        }

        Button btnUnbind = (Button) findViewById(
                ResourceUtils.getId(mContext, "xianyugame_id_button_unbind"));
        initGetCodeView("", mUCMode, Api.ON_SEND_USER_PHONE_CODE);
        btnUnbind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // 下一步
        if (view.getId() == ResourceUtils.getId(mContext, "xianyugame_id_button_unbind")) {
            // The dialog is closed before the code is read. Its views keep their text after
            // dismiss, so the read below still gets the typed code.
            dismiss();
            String code = mEditCode.getText().toString().trim();
            /** 验证码校验 再弹框*/
            replaceVerify(code, mUCMode, Api.ON_VERIFY_BIND_PHONE, new UCRefreshListener() {
                @Override
                public void onRefreshUI() {
                    // Phone mode posts to NEW_VCODE_VERIFY. Any other mode hands an empty post
                    // string to the next dialog.
                    String post = "";
                    if (DalmetroType.UserCenterMode.PHONE_UCMODE.equals(mUCMode)) {
                        post = Api.NEW_VCODE_VERIFY;
                    } else if (DalmetroType.UserCenterMode.EMAIL_UCMODE.equals(mUCMode)) {
                        // 暂无邮箱更换该类接口
                    }

                    // The outer mUCRefreshListener is passed on, not this anonymous one, so the
                    // caller's own listener travels to the next step.
                    BindMobileOrEmailDialog bindMobileOrEmailDialog = new BindMobileOrEmailDialog(mContext, mUCMode, post, mUCRefreshListener);
                    bindMobileOrEmailDialog.show();
                }
            });
        }
    }
}
