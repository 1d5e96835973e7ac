/*
 * Account-and-password login dialog that reads the typed name and password, offers a drop-down of
 * previously used account names, and hands login and password recovery to the presenter through
 * the IMainViewListener.View getters. Each constructor inflates the layout, creates a
 * MainViewPresenter with this view, and then runs initView before initData, so the widgets exist
 * before listeners are attached. The history list is read from UtilTools at the end of initData
 * and later fed to a ListPopupWindow that is rebuilt on every expand tap. The back, phone-login
 * and register taps show another dialog built on DataCenter's activity and then dismiss this one.
 */
package com.talvirio.center.sdk.dialog.tomato;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.dialog.BaseDialog;
import com.talvirio.center.sdk.dialog.adapter.LoginListAdapter;
import com.talvirio.center.sdk.dialog.presenter.MainViewPresenter;
import com.talvirio.center.sdk.listener.IMainViewListener;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.UtilTools;

import java.util.List;

public class AccountLoginDialog extends BaseDialog implements IMainViewListener.View {
    /**
    * 返回按钮LinearLayout
    */
    private LinearLayout imageViewBack;

    /**
    * 关闭按钮ImageView
    */
    private ImageView imageViewClose;

    /**
    * 忘记密码按钮Button
    */
    private Button buttonForgetPwd;

    /**
    * 快速注册按钮TextView
    */
    private TextView tvRegistAccount;

    /**
    * 手机号登录按钮View
    */
    private View tvPhoneLogin;
    /**
    * 登录账号按钮Button
    */
    private Button buttonLoginAccount;

    /**
    * 账号输入框EditText
    */
    private EditText editTextAccountName;

    /**
    * 密码输入框EditText
    */
    private EditText editTextAccountPassword;

    /**
    * 展开历史账号列表的按钮ImageView
    */
    private ImageView imageViewExpand;

    /**
     * 历史登录账号列表
     */
    private List<String> mHistoryUserNameList;

    /**
     * Assigned only in setPresenter, and the login and forgot-password listeners call through it,
     * so it has to be set before the user can tap them.
     */
    private IMainViewListener.Presenter mPresenter;

    /**
     * Lets the expand icon work as a toggle: it is set true when the list opens, and false when
     * the icon is tapped again or an entry is picked.
     */
    private boolean isListPopWinShowing = false; // 控制ListView浮动窗口是否呈现的标识
    private ListPopupWindow listpop; // ListView的浮动窗口
    /**
     * The adapter is created once with the field and reused by each new popup, and initListPop
     * resets its data to mHistoryUserNameList every time the list opens.
     */
    private LoginListAdapter listAdapter = new LoginListAdapter(new LoginListAdapter.OnItemClickListener() {

        @Override
        public void onSelected(int index) {
            // Reads the chosen name back from the adapter by position, so index refers to the list
            // most recently passed to setData.
            String username = (String) listAdapter.getItem(index);
            editTextAccountName.setText(username);

            // When a saved token exists for the chosen account, the password box gets a fixed
            // non-empty text. Otherwise it is cleared, so a password left over from a previously
            // chosen account is not carried over.
            String token = UtilTools.getTokenByAccount(username);
            if (!TextUtils.isEmpty(token)) {
                // 已保存登录凭证的账号，用占位密码填充密码框
                editTextAccountPassword.setText("XHHDSDKPWD");
            } else {
                editTextAccountPassword.setText("");
            }

            // Dismissing here also fires the dismiss listener set in initListPop, which swaps the
            // icon back to the expand drawable.
            listpop.dismiss();
            isListPopWinShowing = false;
        }

        @Override
        public void onRemoved(int index) {

        }
    });

    /**
     * Account to prefill. It is null when the one-argument constructor is used.
     */
    private String account;

    /**
     * 构造函数
     */
    public AccountLoginDialog(Context context) {
        super(context, "xingchong_dialog_account_login");
        // The presenter object is not stored here; mPresenter is only ever filled in through
        // setPresenter.
        new MainViewPresenter(this, null);
        initView();
        initData();
    }

    public AccountLoginDialog(Context context, String account) {
        super(context, "xingchong_dialog_account_login");
        new MainViewPresenter(this, null);
        // Must be stored before initView runs, because initView writes it into the account field
        // and looks up its saved token.
        this.account = account;
        initView();
        initData();
    }

    /**
     * 获取控件
     */
    private void initView() {
        imageViewBack = (LinearLayout) getView("iv_login_back");
        imageViewClose = (ImageView) getView("iv_login_cloe");
        buttonForgetPwd = (Button) getView("but_forget_pwd");
        tvRegistAccount = (TextView) getView("tv_regist_account");
        tvPhoneLogin = getView("tv_phone_login");
        buttonLoginAccount = (Button) getView("but_login_account");
        editTextAccountName = (EditText) getView("et_account_name");
        editTextAccountPassword = (EditText) getView("et_account_password");
        imageViewExpand = (ImageView) getView("iv_account_expand");

        // If the prefilled account has a saved token, the password box gets the same fixed text
        // that onSelected uses.
        editTextAccountName.setText(account);
        String token = UtilTools.getTokenByAccount(account);
        if (!TextUtils.isEmpty(token)) {
            editTextAccountPassword.setText("XHHDSDKPWD");
        }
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
                // Back returns to the phone-number dialog. The new dialog is shown first, and only
                // then is this one dismissed.
                new MainLoginDialog(DataCenter.getInstance().getActivity()).show();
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
        * 忘记密码按钮的点击事件监听器
        */
        buttonForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onRecoveredPwd();
            }
        });

        /**
        * 快速注册按钮的点击事件监听器
        */
        tvRegistAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AccountRegistDialog(DataCenter.getInstance().getActivity()).show();
                dismiss();
            }
        });

        // Phone login goes to the same MainLoginDialog as the back button, opened without a
        // prefilled number.
        tvPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MainLoginDialog(DataCenter.getInstance().getActivity()).show();
                dismiss();
            }
        });

        /**
        * 登录账号按钮的点击事件监听器
        */
        buttonLoginAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            mPresenter.onAccountLogin();
            }
        });

        /**
        * 点击下拉框，出现下拉列表
        */
        imageViewExpand.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A fresh ListPopupWindow is built each time the list opens; the tap after that
                // dismisses the one that is showing.
                if (isListPopWinShowing) {
                    listpop.dismiss();
                    isListPopWinShowing = false;
                } else {
                    initListPop();
                    listpop.show();
                    isListPopWinShowing = true;
                    imageViewExpand.setImageResource(ResourceUtils.getDrawableId(mContext, "dalmetro_collapse_large_holo_light"));
                }
            }
        });

        // Loaded after the listeners are attached, but before any expand tap can run, because
        // initListPop hands this list to the adapter and reads its size.
        mHistoryUserNameList = UtilTools.getAccountList();
    }

    private void initListPop() {
        // A new popup is built on every open and anchored under the account field; the previous
        // instance is simply replaced in the field.
        listpop = new ListPopupWindow(mContext);
        listAdapter.setData(mHistoryUserNameList);
        listpop.setAdapter(listAdapter);
        listpop.setAnchorView(editTextAccountName);
        listpop.setModal(false);

        // More than three saved names cap the list at 350 pixels, so four or more entries scroll
        // inside that height, while three or fewer use the default size.
        if (mHistoryUserNameList.size() > 3) {
            listpop.setHeight(350);
        }

        // 设置ListPopupWindow的消失监听器
        listpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the expand arrow whenever this popup closes, whichever path closed it.
                imageViewExpand.setImageResource(ResourceUtils.getDrawableId(mContext, "dalmetro_expand_large_holo_light"));
            }
        });
    }

    @Override
    public String getLoginUserName() {
        // Trimmed, so surrounding spaces are dropped, and a blank field gives an empty string.
        return editTextAccountName.getText().toString().trim();
    }

    @Override
    public String getLoginPassword() {
        // When the fixed fill text was set for a saved-token account, that text is what is
        // returned here, not a typed password.
        return editTextAccountPassword.getText().toString().trim();

    }

    @Override
    public List<String> getHistoryUserNameList() {
        return mHistoryUserNameList;
    }

    @Override
    public void setPresenter(IMainViewListener.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * This view backs only the login name, login password and history list. The registration,
     * phone and code getters below return null, isChecked returns false, and the failure callbacks
     * are empty.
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
    public String getPassword() {
        return null;
    }

    @Override
    public List<String> getUserPhoneList() {
        return null;
    }

    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public String getmobile() {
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
