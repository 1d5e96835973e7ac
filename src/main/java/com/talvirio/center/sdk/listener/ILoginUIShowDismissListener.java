package com.talvirio.center.sdk.listener;

/** Told when the login screens show and close. */
public interface ILoginUIShowDismissListener {
    /**
     * This is the same pair as IUIDismListener of the game SDK.
     */
    void onShowUi();

    void onDismissUi();
}
