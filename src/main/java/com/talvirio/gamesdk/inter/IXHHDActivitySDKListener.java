package com.talvirio.gamesdk.inter;

/** The game's listener: what the SDK tells it. */
public interface IXHHDActivitySDKListener {
    void onResult(int code, String msg);

    void onSwitchAccount();

    void onSwitchAccount(String url);

    void onLogout();

    void onSureQuitResult();

    void onCancelQuitResult();

    /** A verified login: the user's id and token. */
    void onVerifyResult(String code, String result);
}
