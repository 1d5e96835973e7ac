/*
 * Builds the user-centre screen for the signed-in account from DataCenter state: an account label,
 * a real-name row, a mobile-binding row, a change-password row, an optional cash-coupon row and a
 * switch-account button. The constructor runs initView, which looks up the views and registers
 * click listeners, and then initData, which fills the rows; initData writes into views that only
 * exist after initView. onClick dispatches by resource id to child dialogs for identity
 * verification, mobile binding or change, password change and coupons. The verify, bind and
 * change-mobile callbacks call changeBindUI again, so the row shows the new state without
 * reopening this dialog.
 */
package com.talvirio.center.sdk.dialog.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.dialog.PluginDialog;
import com.talvirio.center.sdk.dialog.DalmetroDialog;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.listener.ICashCouponListener;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.ResourceUtils;

public class CustomerCenterDialog extends BaseUCDialog implements View.OnClickListener {
    /**
     * Type keys for changeBindUI: a row with the mobile key stays clickable after binding, while a
     * row with the verified key is locked.
     */
    private static final String CHANGE_MOBILE_UI = "1";
    private static final String CHANGE_VERIFIED_UI = "2";
    private TextView mTvAccount;
    private Button mBtnSwitch;
    private RelativeLayout mRealLayout, mMobileBindLayout;
    private View mChangePwdLayout, mIvRealLogo, mTvNotRealLogo, mTvNotBindMobile, mTvGuestTip;
    private View mBtnChangeMobile;
    private ImageView mIvRealArrow, mIvMobileArrow;
    private TextView mTvMobileNumber, mTvIDNumber;
    private TextView tv_cash_coupon_number;
    private LinearLayout ll_cash_coupon;
    private TextView xianyugame_id_tv_back;
    public CustomerCenterDialog(Context ctx) {
        super(ctx, "dalmetro_dialog_customer");
        initView();
        initData();
    }

    /**
     * The mobile row shows the stored number when bound, while the real-name row is given an empty
     * string, so no ID number text is set.
     */
    private void initData() {
        changeBindUI(CHANGE_MOBILE_UI, DataCenter.getInstance().isBindMobile(), mBtnChangeMobile, mTvNotBindMobile, mTvMobileNumber, DataCenter.getInstance().getMoblie(), mIvMobileArrow, mMobileBindLayout);
        changeBindUI(CHANGE_VERIFIED_UI, DataCenter.getInstance().isVerified(), mIvRealLogo, mTvNotRealLogo, mTvIDNumber, "", mIvRealArrow, mRealLayout);
        String strRecoverAccount = mContext.getString(ResourceUtils.getStringId(mContext, "xianyugame_uc_recover_account"));
        mTvAccount.setText(strRecoverAccount + DataCenter.getInstance().getAccount());

        // Accounts registered by phone never see the bind-mobile or change-password rows, whatever
        // changeBindUI set just before.
        if(DataCenter.getInstance().isPhoneReg()) {
            mMobileBindLayout.setVisibility(View.GONE);
            mChangePwdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the bound and unbound markers of one row. When bound, the text is set to the given
     * value, and the guest tip is hidden whenever DataCenter reports a bound mobile, whatever the
     * row type. When unbound, the row is made clickable and its text is left unchanged. Null logos
     * are skipped, but textView, rightArrow and layout must be non-null.
     */
    private void changeBindUI(String type, boolean isBind, View bindedLogo, View notBindLogo, TextView textView, String text, View rightArrow, View layout) {
        if (isBind) {
            textView.setText(text);
            if (bindedLogo != null) {
                bindedLogo.setVisibility(View.VISIBLE);
            }
            if (notBindLogo != null) {
                notBindLogo.setVisibility(View.GONE);
            }
            if(DataCenter.getInstance().isBindMobile()) {
                mTvGuestTip.setVisibility(View.GONE);
            }
            // A verified row loses its arrow and its clickability, so verification cannot be
            // started again from here.
            if (CHANGE_VERIFIED_UI.equals(type)) {
                rightArrow.setVisibility(View.GONE);
                layout.setClickable(false);
            } else if(CHANGE_MOBILE_UI.equals(type)) {

            }
        } else {
            layout.setClickable(true);
            if (bindedLogo != null) {
                bindedLogo.setVisibility(View.GONE);
            }
            if (notBindLogo != null) {
                notBindLogo.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        // The title bar is set only when not running as the Dalmetro SDK itself.
        if (!DataCenter.getInstance().isDalmetroSdk()) {
            super.initTitleView(mContext.getString(ResourceUtils.getStringId(mContext, "xianyugame_uc_title")));
        }
        initID();
        initRealView();
        initMobileView();
        initChangePswView();
        mBtnSwitch.setOnClickListener(this);
    }

    /**
     * Looks up the switch button, account label, guest tip, back link and coupon row; the back
     * view is optional and, when present, only dismisses this dialog.
     */
    private void initID() {
        mBtnSwitch = (Button) getView("xianyugame_id_button_switch");
        mTvAccount = (TextView) getView("xianyugame_id_tv_account");
        mTvGuestTip = getView("xianyugame_id_guest_tip");
        ll_cash_coupon = (LinearLayout) getView("ll_cash_coupon");
        xianyugame_id_tv_back = (TextView) getView("xianyugame_id_tv_back");
        if (xianyugame_id_tv_back != null) {
            xianyugame_id_tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomerCenterDialog.this.dismiss();
                }
            });
        }
        // With coupons enabled, DataCenter receives a listener that writes each reported count
        // into the coupon label, followed by a fixed suffix. With coupons disabled, the row is
        // hidden and never gets a click listener.
        if(DataCenter.getInstance().isCashCoupon()) {
            tv_cash_coupon_number = (TextView) getView("tv_cash_coupon_number");
            ll_cash_coupon.setOnClickListener(this);
            DataCenter.getInstance().setICashCouponListener(new ICashCouponListener() {
                @Override
                public void onCashCouponCount(int count) {
                    tv_cash_coupon_number.setText(count + "张可用");
                }
            });
        } else {
            ll_cash_coupon.setVisibility(View.GONE);
        }
    }

    private void initRealView() {
        mRealLayout = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_normal_verify"));
        mTvIDNumber = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_tv_id_number"));
        mIvRealArrow = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_real_arrow"));
        mIvRealLogo = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_real_logo"));
        mTvNotRealLogo = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_not_real_logo"));
        mRealLayout.setOnClickListener(this);
    }

    private void initMobileView() {
        mMobileBindLayout = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_mobile"));
        mTvMobileNumber = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_tv_mobile_number"));
        mIvMobileArrow = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_bind_mobile_arrow"));
        mBtnChangeMobile = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_tv_unbind_mobile"));
        mTvNotBindMobile = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_tv_not_bind_mobile"));
        mMobileBindLayout.setOnClickListener(this);
        // The change-mobile button is optional in the layout, while the row itself always gets the
        // click listener.
        if (mBtnChangeMobile != null) {
            mBtnChangeMobile.setOnClickListener(this);
        }
    }

    private void initChangePswView() {
        mChangePwdLayout = findViewById(ResourceUtils.getId(mContext, "xianyugame_id_normal_change_pwd"));
        mChangePwdLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch re-resolves a resource id by its name and compares it to the clicked view's
        // id.
        int id = v.getId();
        if (id == ResourceUtils.getId(mContext, "xianyugame_id_button_switch")) {
            // Logs out through the SDK and then closes the user centre.
            XoSDK.doLogout();
            dismiss();
        }
        else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_verify")) {
            new VerifyIdentityDialog(mContext, new UCRefreshListener() {
                @Override
                public void onRefreshUI() {
                    Logger.i("实名认证成功....");
                    changeBindUI(CHANGE_VERIFIED_UI, true, mIvRealLogo, mTvNotRealLogo, mTvIDNumber, "", mIvRealArrow, mRealLayout);
                }
            }).show();
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_bind_mobile")) {
            // A bound number leads to the change flow, and an unbound one leads to the bind flow
            // with Api.ON_BIND_MOBILE.
            if (DataCenter.getInstance().isBindMobile()) {
                changeMobile();
            } else {
                String bindUrl = Api.ON_BIND_MOBILE;
                bindMoblie(bindUrl);
            }
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_normal_change_pwd")) {
            // Password change needs a bound mobile; without one, the user is first asked to bind a
            // number.
            if (DataCenter.getInstance().isBindMobile()) {
                changePwd();
            } else {
                tipToBindMobile();
            }
        } else if (id == ResourceUtils.getId(mContext, "xianyugame_id_tv_unbind_mobile")) {
            changeMobile();
        } else if (id == ResourceUtils.getId(mContext, "ll_cash_coupon")) {
            // The coupon dialog is built on the activity held by DataCenter, not on this dialog's
            // context.
            new PluginDialog(DataCenter.getInstance().getActivity()).show();
        }
    }

    private void changeMobile() {
        // On success, the row is refreshed with the number now stored in DataCenter.
        new ReplaceMobileOrEmailDialog(mContext, DalmetroType.UserCenterMode.PHONE_UCMODE, new UCRefreshListener() {
            @Override
            public void onRefreshUI() {
                Logger.i("更换手机成功....");
                changeBindUI(CHANGE_MOBILE_UI, true, mBtnChangeMobile, mTvNotBindMobile, mTvMobileNumber, DataCenter.getInstance().getMoblie(), mIvMobileArrow, mMobileBindLayout);
            }
        }).show();
    }

    private void tipToBindMobile() {
        // Confirm goes straight into the bind flow, while cancel does nothing and leaves the
        // centre open.
        showWarnDialog("xianyugame_uc_bing_mobile_tip", new DalmetroDialog.DalmetroDialogCallback() {
            @Override
            public void onComfirm() {
                String bindUrl = Api.ON_BIND_MOBILE;
                bindMoblie(bindUrl);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void changePwd() {
        // The bound mobile is passed as the account shown in ChangePwdDialog; success only shows a
        // toast, since no row here changes.
        new ChangePwdDialog(mContext, DataCenter.getInstance().getMoblie(), DalmetroType.UserCenterMode.PHONE_UCMODE, new UCRefreshListener() {
            @Override
            public void onRefreshUI() {
                Toast.makeText(mContext, mContext.getString(ResourceUtils.getStringId(mContext, "xianyugame_uc_change_password_suc")), Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    private void bindMoblie(String bindUrl) {
        new BindMobileOrEmailDialog(mContext, DalmetroType.UserCenterMode.PHONE_UCMODE, bindUrl, new UCRefreshListener() {
            @Override
            public void onRefreshUI() {
                Logger.i("绑定手机成功....");
                // The number is re-read from DataCenter after binding rather than taken from the
                // child dialog.
                String moblie = DataCenter.getInstance().getMoblie();
                changeBindUI(CHANGE_MOBILE_UI, true, mBtnChangeMobile, mTvNotBindMobile, mTvMobileNumber, moblie, mIvMobileArrow, mMobileBindLayout);
                // 游客模式绑定手机成功
                if (DataCenter.getInstance().isGuestReg()) {
                    showWarnDialog("xianyugame_uc_guest_change_password_tip", null);
                }
            }
        }).show();
    }
}
