package com.talvirio.gamesdk.application;

import android.content.Context;
import android.content.res.Configuration;

import com.talvirio.gamesdk.application.hookapp.AppConfig;
import com.talvirio.gamesdk.inter.IApplicationListener;

/** Base of a channel's application proxy: empty lifecycle hooks, and its added applications. */
public abstract class XhhdAppAdapter implements IApplicationListener {

    /** The channel adds the applications it needs to the config. */
    public abstract void addApplications(AppConfig appConfig);

    @Override
    public void onAPPAttachBaseContext(Context base) {
        // A new AppConfig is made on each call, and this class does not keep what the channel adds
        // to it.
        addApplications(new AppConfig());
    }

    /**
     * The remaining hooks are empty so a channel overrides only the ones it needs.
     */
    @Override
    public void onAPPCreate() {
    }

    @Override
    public void onAPPTerminate() {
    }

    @Override
    public void onAppTrimMemory(int level) {
    }

    @Override
    public void onAppLowMemory() {
    }

    @Override
    public void onAPPConfigurationChanged(Configuration newConfig) {
    }
}
