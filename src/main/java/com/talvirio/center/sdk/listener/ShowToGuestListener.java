package com.talvirio.center.sdk.listener;

/** Asked after a guest login to show the guest's account. */
public interface ShowToGuestListener {
    /**
     * It takes no arguments, so the account shown must come from elsewhere.
     */
    void show();
}
