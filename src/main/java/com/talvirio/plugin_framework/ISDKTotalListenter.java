/*
 * Declares the callbacks handed to IPluginAllocationCenter.initSDK. They cover login results,
 * account switching, identity verification steps, quit confirmation, the customer center, an H5
 * page request with URL, position and title, and account or mobile login.
 */
package com.talvirio.plugin_framework;

/**
 * 创建外部调用的Listener
 */
public interface ISDKTotalListenter {

    void onLoginFailure();

    void onLoginSuccess(String type, String token);

    void onLoginCancel();

    void onSwitchAccount();

    void showVerifyIdentity();

    void onVerifiedComplete();

    void onVerifiedCall();

    void isVerified();

    void onSureQuitBack();

    void onCancelQuitResult();

    void showCustomerCenter();

    void showH5WebView(String url, int position_publisher, String title);

    void AccountLogin(String visitorId);

    void MobileLogin(String mobile);
}
