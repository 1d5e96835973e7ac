package com.talvirio.center.sdk.listener;

/** Told when a user-centre dialog has changed the account, so the caller can refresh. */
public interface UCRefreshListener {
    /**
     * No argument says what changed, so the caller re-reads all it shows.
     */
    void onRefreshUI();
}
