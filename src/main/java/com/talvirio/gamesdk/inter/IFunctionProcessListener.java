package com.talvirio.gamesdk.inter;

/**
 * SDK属性方法功能接口
 */
public interface IFunctionProcessListener {

    /**
     * 初始化回调
     *
     * @param success
     * @param msg
     */
    void onInitCallBack(boolean success, String msg);

    /**
     * 登录成功
     *
     * @param uid
     * @param username
     */
    void onLoginSuccess(String uid, String username);

    /**
     * Called when login fails, with a message describing the failure.
     */
    void onLoginFailure(String msg);

    /**
     * 登出回调
     */
    void onSignOutSuccess();

    /**
     * 结束游戏
     */
    void onSureQuitResult();

}
