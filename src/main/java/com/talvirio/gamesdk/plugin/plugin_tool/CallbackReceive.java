/*
 * Implements the older plugin callback interface by forwarding login, account-switch and quit
 * results to DataCenterApi. Login cancel, login failure and the three verification callbacks do
 * nothing. Its bodies match the listener inside PluginSDK, which is the one PluginSDK passes to
 * the plugin.
 */
package com.talvirio.gamesdk.plugin.plugin_tool;

import com.talvirio.gamesdk.DataCenterApi;
import com.talvirio.gamesdk.utils.XHHDLogger;

import org.json.JSONObject;

@Deprecated
public class CallbackReceive implements CallbackReceiveInter {


    @Override
    public void onLoginSuccess(String uid, String token) {
        XHHDLogger.getInstance().i("Login success...id:" + uid);
        XHHDLogger.getInstance().i("Login success...token received");
        try {

            // The login result goes on as a JSON string with keys "uid" and "token", e.g.
            // {"uid":"42","token":"t"}; a JSON failure is printed and the result is dropped.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            jsonObject.put("token", token);
            DataCenterApi.getInstance().onChannelLoginResult(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onLoginFailure() {
    }

    @Override
    public void onSwitchAccount() {
        XHHDLogger.getInstance().i("LogoutListener onLogout:");
        DataCenterApi.getInstance().onSwitchAccount();
        XHHDLogger.getInstance().i(" 调用 onSwitchAccount");
    }

    @Override
    public void onSureQuitResult() {
        // Notify first, then finish the host activity; System.exit(0) ends the process, so nothing
        // after it runs.
        DataCenterApi.getInstance().onSureQuitResult();
        DataCenterApi.getInstance().getContext().finish();
        System.exit(0);
    }

    @Override
    public void onCancelQuitResult() {
        DataCenterApi.getInstance().onCancelQuitResult();
    }


    @Override
    public void isVerified() {
        //已认证
    }

    @Override
    public void onVerifiedSuccess() {
        //认证成功

    }

    @Override
    public void onVerifiedCancel() {
        //取消认证页面

    }
}
