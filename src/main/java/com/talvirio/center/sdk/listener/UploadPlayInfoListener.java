/*
 * Upload result callback with no-op defaults: onSuccess gets the response text and onFailure gets
 * an error string.
 */
package com.talvirio.center.sdk.listener;

public class UploadPlayInfoListener {

    public void onSuccess(String response) {
    }

    public void onFailure(String error){}
}
