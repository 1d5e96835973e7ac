/*
 * Shows a dialog that binds a mobile (or, by mode, an email) to the current account. The
 * constructor stores the mode, bind URL and refresh listener before building the views, because
 * initView reads the mode. The get-code button always requests a code from Api.SEND_PHONE_CODE,
 * while the bind button posts to the URL that was passed in, through the inherited bind method.
 * While it is showing, the dialog registers itself in DataCenter, and it clears that registration
 * on dismiss.
 */
package com.talvirio.center.sdk.dialog.usercenter;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.DalmetroType.UserCenterMode;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.utils.ResourceUtils;

public class BindMobileOrEmailDialog extends BaseUCDialog implements View.OnClickListener {

    private UserCenterMode mUCMode;
    private EditText mEditAccount;
    private UCRefreshListener mUCRefreshListener;
    private String mUrl;

    public BindMobileOrEmailDialog(Context context, UserCenterMode ucMode, String url, UCRefreshListener ucRefreshListener) {
        super(context, "xianyugame_uc_bind");

        mUCMode = ucMode;
        mUCRefreshListener = ucRefreshListener;
        mUrl = url;
        initView();
    }

    private void initView() {
        super.initTitleView(ResourceUtils.getValueStringByResId(mContext, "xianyugame_uc_bind_mobile"));

        TextView title = findViewById(ResourceUtils.getId(mContext, "xianyugame_bind_title"));
        mEditAccount = findViewById(ResourceUtils.getId(mContext, "xianyugame_bind_email_address"));
        View mGuestTip= findViewById(ResourceUtils.getId(mContext, "xianyugame_id_guest_tip"));
        // Only phone mode with a title view present switches the title and hint to mobile wording
        // and shows the guest tip. Other modes keep the layout's own text.
        if (UserCenterMode.PHONE_UCMODE.equals(mUCMode) && title != null) {
            title.setText(ResourceUtils.getStringId(mContext, "xianyugame_uc_bind_mobile"));
            mEditAccount.setHint(ResourceUtils.getStringId(mContext, "xianyugame_login_input_mobile"));
            mGuestTip.setVisibility(View.VISIBLE);
        }

        Button mBtnBind = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_button_bind"));

        initGetCodeView(mEditAccount, mUCMode, Api.SEND_PHONE_CODE);
        mBtnBind.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The button id is looked up by resource name on each click, since ids are resolved at
        // runtime rather than through R.
        if (view.getId() == ResourceUtils.getId(mContext, "xianyugame_id_button_bind")) {
            String str = mEditAccount.getText().toString().trim();
            // Reads the code field that initGetCodeView assigned in initView.
            String code = mEditCode.getText().toString().trim();
            bind(str, code, mUCMode, mUrl, mUCRefreshListener);
        }
    }

    @Override
    public void show() {
        DataCenter.getInstance().setShowingBindMobileDialog(this);
        super.show();
    }

    @Override
    public void dismiss() {
        // Clears the registration before the base dismiss, which also cancels any running
        // countdown.
        DataCenter.getInstance().setShowingBindMobileDialog(null);
        super.dismiss();
    }

    /**
     * Replaces all existing input filters on the field with a single length limit.
     */
    public static void setEditTextMaxLength(EditText editText, int maxLength){
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

}
