/*
 * Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk), which no registry serves.
 * It holds only the members the app calls. There is no carrier service here, so every request
 * answers at once with NOT_AVAILABLE and the app falls back to its SMS-code login.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

public class OneKeyLoginManager {

    /** The code every call answers with: no one-key login on this machine. */
    public static final int NOT_AVAILABLE = 1023;
    private static final String MESSAGE = "one-key login is not available here";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(NOT_AVAILABLE, MESSAGE);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(NOT_AVAILABLE, MESSAGE);
    }

    public void setAuthThemeConfig(AuthThemeConfig portrait, AuthThemeConfig landscape) {
    }

    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(NOT_AVAILABLE, MESSAGE);
    }

    public void startAuthentication(AuthenticationExecuteListener listener) {
        listener.authenticationRespond(NOT_AVAILABLE, MESSAGE);
    }

    public void finishAuthActivity() {
    }

    public void setActionListener(ActionListener listener) {
    }
}
