package com.talvirio.gamesdk.inter;

/** Told when the SDK's login screens show and close. */
public interface IUIDismListener {
    /**
     * This is the same pair as ILoginUIShowDismissListener of the account centre.
     */
    void onShowUi();

    void onDismissUi();
}
