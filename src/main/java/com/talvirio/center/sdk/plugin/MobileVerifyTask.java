/*
 * Opens PhoneCodeVerifyDialog on the Activity held by DataCenter, passing the phone, token and
 * listener. The verification outcome is reported only through that listener.
 */
package com.talvirio.center.sdk.plugin;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.dialog.usercenter.PhoneCodeVerifyDialog;
import com.talvirio.center.sdk.listener.PhoneVerifyListener;

/**
 * @Describe 手机验证真验证
 */
public class MobileVerifyTask {

    public static final boolean isUseShanyan = false;

    /**
     * Shows a dialog, so Android requires the call on the main thread with a live Activity from
     * DataCenter.
     */
    public static void start(String phone,String token, final PhoneVerifyListener listener) {

        new PhoneCodeVerifyDialog(DataCenter.getInstance().getActivity(), phone, token, listener).show();
    }

}
