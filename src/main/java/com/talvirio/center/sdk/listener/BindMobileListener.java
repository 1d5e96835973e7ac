package com.talvirio.center.sdk.listener;

/** Asked after login to offer binding a phone. */
public interface BindMobileListener {
    /**
     * No arguments are passed, so the listener decides what to offer.
     */
    void onBindMobile();
}
