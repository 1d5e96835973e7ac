/*
 * All five callbacks are empty: start, success with the JSON object, failure with a code and
 * message, an exception message, and finish. An outcome a subclass does not override is dropped
 * without error.
 */
package com.talvirio.gamesdk.facilitators;

import com.talvirio.gamesdk.verify.interfaces.IHttpBackListener;

import org.json.JSONObject;

/** Empty IHttpBackListener, so a caller overrides only the outcomes it handles. */
public abstract class HttpBackAdapter implements IHttpBackListener {
    @Override
    public void onHttpStart() {
    }

    @Override
    public void onHttpSuccess(JSONObject jsonEntity) {
    }

    @Override
    public void onHttpFailure(String errCode, String errMsg) {
    }

    @Override
    public void onHttpException(String msg) {
    }

    @Override
    public void onHttpFinish() {
    }
}
