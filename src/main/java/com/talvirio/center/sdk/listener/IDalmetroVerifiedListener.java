package com.talvirio.center.sdk.listener;

/** Result of the real-name check started by XoSDK.onVerified. */
public interface IDalmetroVerifiedListener {
    void onSuccess();

    /**
     * This is told apart from onSuccess and isVerified; the check did not finish.
     */
    void onCancel();

    /** The user was verified already. */
    void isVerified();
}
