/*
 * View/Presenter contract for the main login screen. The view exposes the form inputs (login name,
 * password, registration fields, stored phone and user-name history) and the login-failure hooks.
 * The presenter exposes one action per user command: account, mobile and quick login, password
 * recovery, registration, agreements, code request and customer service.
 */
package com.talvirio.center.sdk.listener;

import android.widget.TextView;

import com.talvirio.center.sdk.common.BaseView2;

import java.util.List;

public interface IMainViewListener {

    interface View extends BaseView2<Presenter> {
        String getLoginUserName();

        String getLoginPassword();

        List<String> getUserPhoneList();

        List<String> getHistoryUserNameList();

        String getUsername();

        String getPassword();

        String getCfmPwd();

        String getmobile();

        boolean isChecked();

        void onLoginFailure();

        void onMobileLoginFailure();

        TextView getCodeView();
    }


    interface Presenter {

        void onAccountLogin();

        void onMobileLogin();

        void onMobileLogin(boolean isShanyan);

        void onQuickLogin();

        void onRecoveredPwd();

        void onRegistAccount();

        void onAgreement();

        void onPhoneCode();

        void onCustomer();

        void privacyAgreement();
    }
}
