/*
 * Abstract adapter giving empty onSuccess and onCancel bodies for IDalmetroVerifiedListener, so
 * subclasses override only what they need.
 */
package com.talvirio.center.sdk.listener;

public abstract class IVerifiedAdapter implements IDalmetroVerifiedListener {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onCancel() {

    }
}
