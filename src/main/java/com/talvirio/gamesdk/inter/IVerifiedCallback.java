package com.talvirio.gamesdk.inter;

/** Result of a real-name check. */
public interface IVerifiedCallback {
    void onSuccess();

    void onCancel();

    /** The user was verified already. */
    void isVerified();
}
