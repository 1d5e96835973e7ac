package com.talvirio.gamesdk.plugin.plugin_tool;

/**
 * * @Description: sdk插件过去回调
 */
@Deprecated
public interface CallbackReceiveInter {

    /**
     * 登录成功回调
     */
    void onLoginSuccess(String uid, String token);

    /**
     * 登录取消回调
     */
    void onLoginCancel();

    /**
     * 登录失败回调
     */
    void onLoginFailure();

    /**
     * 切换账号回调
     */
    void onSwitchAccount();

    /**
     * 确定退出回调
     */
    void onSureQuitResult();

    /**
     * 取消退出回调
     */
    void onCancelQuitResult();

    /**
     * 已实名
     */
    void isVerified();

    /**
     * 实名认证成功
     */
    void onVerifiedSuccess();

    /**
     * 实名认证取消
     */
    void onVerifiedCancel();

}
