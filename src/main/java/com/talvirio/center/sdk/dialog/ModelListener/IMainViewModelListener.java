/*
 * Contract for the login dialog's model: send an SMS code, register, log in by account or token,
 * log in as guest, or log in by phone, each reporting through the given HttpListener.
 */
package com.talvirio.center.sdk.dialog.ModelListener;

import com.talvirio.center.sdk.bean.DalmetroType;
import com.talvirio.center.sdk.http.HttpListener;

public interface IMainViewModelListener {

    void onSendVcode(String mobile, HttpListener loginReslistener);

    void doRegister(String user_name, String password, HttpListener loginReslistener);

    void onAccountLogin(boolean isAccountLogin, String user_name, String password, String accessToken, String xyId, HttpListener loginReslistener);

    void onQuickLogin(HttpListener loginReslistener);

    /**
     * uctasktype decides whether mobile or the accessToken and xyid pair is used.
     */
    void onMobileLogin(DalmetroType.UCTaskType uctasktype,String mobile, String accessToken, String xyid, HttpListener loginReslistener);
}
