/*
 * A one-method callback with no arguments and no result, run through onSplashComplete.
 */
package com.talvirio.center.sdk.listener;

public interface SplashListener {
    void onSplashComplete();
}
