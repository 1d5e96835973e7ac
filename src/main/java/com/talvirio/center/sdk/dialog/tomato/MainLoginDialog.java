/*
 * Phone-number entry dialog that also routes to the other sign-in paths. Next-step, guest and
 * customer-service taps forward to the presenter, and the account row switches to
 * AccountLoginDialog. The constructor creates a MainViewPresenter with this view and runs initView
 * then initData, so a mobile number passed in is stored before initView copies it into the field.
 * Which rows appear depends on DataCenter flags read once at construction. The saved phone list is
 * loaded at the end of initData and handed out by getUserPhoneList.
 */
package com.talvirio.center.sdk.dialog.tomato;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.dialog.BaseDialog;
import com.talvirio.center.sdk.dialog.presenter.MainViewPresenter;
import com.talvirio.center.sdk.listener.IMainViewListener;
import com.talvirio.center.sdk.utils.UtilTools;

import java.util.List;

public class MainLoginDialog extends BaseDialog implements IMainViewListener.View {
    /**
    * 手机号输入框EditText
    */
    private EditText editTextPhoneNumber;

    /**
    * 下一步按钮Button
    */
    private Button buttonNextStep;

    /**
    * 客服按钮LinearLayout
    */
    private LinearLayout linearLayoutCustomer;

    /**
     * 游客登录按钮LinearLayout
     */
    private LinearLayout linearLayoutGuest;

    /**
    * 账号登录按钮LinearLayout
    */
    private LinearLayout linearLayoutAccount;

    /**
     * Set only through setPresenter. The next-step, customer and guest listeners all call through
     * it, so it must be assigned before any of them is tapped.
     */
    private IMainViewListener.Presenter mPresenter;

    private List<String> mUserPhoneList;

    /**
     * Number to prefill. It is null with the one-argument constructor, which leaves the phone
     * field empty.
     */
    private String mobile;

    /**
     * 构造函数
     */
    public MainLoginDialog(Context context) {
        super(context, "dalmetro_dialog_main");
        new MainViewPresenter(this, null);
        initView();
        initData();
    }

    public MainLoginDialog(Context context, String mobile) {
        super(context, "dalmetro_dialog_main");
        new MainViewPresenter(this, null);
        this.mobile = mobile;
        initView();
        initData();
    }

    /**
     * 获取控件
     */
    private void initView() {
        editTextPhoneNumber = (EditText) getView("et_phone_number");
        buttonNextStep = (Button) getView("but_next_step");
        linearLayoutCustomer = (LinearLayout) getView("ll_customer");
        linearLayoutGuest = (LinearLayout) getView("ll_login_guest");
        linearLayoutAccount = (LinearLayout) getView("ll_login_account");
        // This row is hidden every time the dialog is built, whatever the DataCenter flags say.
        getView("ll_dalmetro_login").setVisibility(View.GONE);

        // Visibility is decided only while the dialog is being built, so changing these DataCenter
        // flags later does not change an open dialog.
        if (!DataCenter.getInstance().getShowCustomer()) {
            linearLayoutCustomer.setVisibility(View.GONE);
        }

        if (DataCenter.getInstance().isNoGuest()) {
            linearLayoutGuest.setVisibility(View.GONE);
        }

        editTextPhoneNumber.setText(mobile);
    }

    /**
     * 初始化数据,添加监听器
     */
    private void initData() {

        /**
        * 下一步按钮的点击事件监听器
        */
        buttonNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onMobileLogin(true);
            }
        });

        /**
        * 客服按钮的点击事件监听器
        */
        linearLayoutCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onCustomer();
            }
        });

        /**
        * 游客登录按钮的点击事件监听器
        */
        linearLayoutGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onQuickLogin();
            }
        });

        /**
        * 账号登录按钮的点击事件监听器
        */
        linearLayoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the account dialog without a prefilled account, shows it, and then closes
                // this one.
                new AccountLoginDialog(DataCenter.getInstance().getActivity()).show();
                dismiss();
            }
        });
        // Read from UtilTools once per dialog. getUserPhoneList returns this same field each time,
        // so a later change to the saved phones is not seen by an open dialog.
        mUserPhoneList = UtilTools.getPhoneList();

    }

    @Override
    public String getmobile() {
        // Trimmed, so a number typed with leading or trailing spaces comes back without them, and
        // a blank field gives an empty string.
        return editTextPhoneNumber.getText().toString().trim();
    }

    @Override
    public List<String> getUserPhoneList() {
        return mUserPhoneList;
    }

    @Override
    public void setPresenter(IMainViewListener.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Only the phone getters are backed here. The account, registration and code getters return
     * null, isChecked returns false, and the failure callbacks are empty.
     */
    @Override
    public String getCfmPwd() {
        return null;
    }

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
    public String getPassword() {
        return null;
    }

    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void onLoginFailure() {

    }

    @Override
    public void onMobileLoginFailure() {

    }
}
