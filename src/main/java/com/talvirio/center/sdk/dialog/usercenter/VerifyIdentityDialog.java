/*
 * Shows the real-name verification dialog. The confirm button submits the trimmed name and ID
 * number through bindIDCard, and the switch-account view logs out and asks DataCenter to dismiss
 * its dialogs. Backing out or closing calls onCancel on the verified listener registered in
 * DataCenter, if one is set. The three-argument constructor makes verification mandatory for two
 * statuses: it hides the close button and shows the switch-account option.
 */
package com.talvirio.center.sdk.dialog.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.listener.IDalmetroVerifiedListener;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.utils.ResourceUtils;

/**
 * <p>
 * 游戏中的验证用户身份弹窗
 * </p>
 */
public class VerifyIdentityDialog extends BaseUCDialog implements View.OnClickListener {

    private EditText mEditName;
    private EditText mEditNumber;
    /**
     * Its visibility is changed only by the constructor that takes a status.
     */
    private View mSwitchAccount;
    private UCRefreshListener mUCRefreshListener;

    /**
     * @param context 当前窗口
     * @param listener 刷新界面的回调
     */
    public VerifyIdentityDialog(Context context, UCRefreshListener listener) {
        // With this constructor the switch-account view keeps whatever visibility the layout gives
        // it.
        super(context, "xianyugame_uc_verify");
        this.mUCRefreshListener = listener;
        initView();
    }

    /**
     * @param context 当前窗口
     * @param status 实名认证状态，必须认证时隐藏关闭按钮并显示切换账号
     * @param listener 刷新界面的回调
     */
    public VerifyIdentityDialog(Context context, int status, UCRefreshListener listener) {
        super(context, "xianyugame_uc_verify");
        this.mUCRefreshListener = listener;
        initView();
        // This must come after initView, which assigns mSwitchAccount; before that the field is
        // null. Only MUST_VERIFY and FORCE_PAY_VERIFY change the dialog. Any other status behaves
        // like the two-argument constructor.
        if (status == DalmetroType.VerifyStatus.MUST_VERIFY.getValue() ||
                status == DalmetroType.VerifyStatus.FORCE_PAY_VERIFY.getValue()) {
            onhideClose();
            mSwitchAccount.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // title
        super.initTitleView(mContext.getString(ResourceUtils.getStringId(mContext, "xianyugame_uc_real_verify")));
        mEditName = (EditText) findViewById(ResourceUtils.getId(mContext, "xianyugame_verify_name"));
        mEditNumber = (EditText) findViewById(ResourceUtils.getId(mContext, "xianyugame_verify_id_number"));
        mSwitchAccount = findViewById(ResourceUtils.getId(mContext, "xianyugame_ll_switch_account"));

        Button btnConfirm = (Button) findViewById(ResourceUtils.getId(mContext, "xianyugame_verify_confirm"));
        btnConfirm.setOnClickListener(this);
        mSwitchAccount.setOnClickListener(this);
    }

    @Override
    protected void onClickBack() {
        // The base back handling runs first, and then the registered listener is told the user
        // cancelled.
        super.onClickBack();
        IDalmetroVerifiedListener listener = DataCenter.getInstance().getIVerifiedListener();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void onClickClose() {
        // Closing reports a cancel exactly as the back button does.
        super.onClickClose();
        IDalmetroVerifiedListener listener = DataCenter.getInstance().getIVerifiedListener();
        if (listener != null) {
            listener.onCancel();
        }

    }

    @Override
    public void onClick(View view) {
        // 实名认证
        if (view.getId() == ResourceUtils.getId(mContext, "xianyugame_verify_confirm")) {
            String name = mEditName.getText().toString().trim();
            String number = mEditNumber.getText().toString().trim();
            // bindIDCard gets the same refresh listener that was given to the constructor.
            bindIDCard(name, number, mUCRefreshListener);
        } else if (view.getId() == ResourceUtils.getId(mContext, "xianyugame_ll_switch_account")){
            // 切换账号
            XoSDK.doLogout();
            DataCenter.getInstance().dismissWholeDialog();
        }
    }
}
