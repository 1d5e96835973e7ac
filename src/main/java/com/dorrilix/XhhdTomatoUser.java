/*
 * User adapter that routes the fusion layer's account calls to the XhhdDorriLix singleton.
 * Creating it starts channel init with the fusion layer's SDK parameters, and each override except
 * exit runs the base-class version first, then forwards.
 */
package com.dorrilix;

import android.app.Activity;

import com.talvirio.gamesdk.XHHDUserAdapter;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.utils.Arrays;

public class XhhdTomatoUser extends XHHDUserAdapter {
    public XhhdTomatoUser(Activity activity) {
        XhhdDorriLix.getInstance().initSDK(XhhdFuseSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String s) {
        // Support is decided by the inherited channelSupportedMethods list, unlike the pay
        // adapter, which accepts any name.
        return Arrays.contain(channelSupportedMethods, s);
    }

    @Override
    public void login() {
        super.login();
        XhhdDorriLix.getInstance().login();
    }

    @Override
    public void switchLogin() {
        super.switchLogin();
        XhhdDorriLix.getInstance().switchLogin();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        super.submitExtraData(extraData);
        XhhdDorriLix.getInstance().submitExtraData(extraData);
    }

    @Override
    public void exit() {
        // Unlike the other overrides, exit skips the base-class call and only forwards.
        XhhdDorriLix.getInstance().exitSDK();
    }

    @Override
    public void logout() {
        super.logout();
        XhhdDorriLix.getInstance().logout();
    }
}
