/*
 * Six callbacks, all empty: a token result, a cancel, showing and hiding the float view, getToken
 * and getObjects. A subclass that skips one ignores that event without error.
 */
package com.talvirio.gamesdk.facilitators;

import com.talvirio.gamesdk.verify.UserToken;
import com.talvirio.gamesdk.verify.interfaces.IDalmetroVerifyListener;

/** Empty IDalmetroVerifyListener, so a channel overrides only what it needs. */
public abstract class DalmetroVerifyAdapter implements IDalmetroVerifyListener {
    @Override
    public void onVerifyAthResult(UserToken tokenInfo) {
    }

    @Override
    public void onVerifyAthCancel() {
    }

    @Override
    public void showFloatView() {
    }

    @Override
    public void hideFloatView() {
    }

    @Override
    public void getToken() {
    }

    @Override
    public void getObjects() {
    }
}
