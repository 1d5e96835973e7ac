package com.talvirio.gamesdk.view;

/** Told when the channel's splash has played. */
public interface SplashActivityListener {
    void onSuccess();
}
