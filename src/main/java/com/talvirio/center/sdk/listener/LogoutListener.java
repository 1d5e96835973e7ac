/*
 * A one-method callback that takes and returns nothing; its implementer runs onLogout.
 */
package com.talvirio.center.sdk.listener;

public interface LogoutListener {
    void onLogout();
}
