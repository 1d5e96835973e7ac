/*
 * Implements every IFunctionProcessListener callback as a no-op, so callers of GameUnionSDK.init
 * can pass it as is or override only the callbacks they need.
 */
package com.talvirio.gamesdk.zoo;

import com.talvirio.gamesdk.inter.IFunctionProcessListener;

public class GameUnionProcessListener implements IFunctionProcessListener {
    @Override
    public void onLoginFailure(String paramString) {

    }

    @Override
    public void onInitCallBack(boolean paramBoolean, String paramString) {

    }

    @Override
    public void onLoginSuccess(String paramString1, String paramString2) {

    }

    @Override
    public void onSignOutSuccess() {

    }

    @Override
    public void onSureQuitResult() {

    }
}
