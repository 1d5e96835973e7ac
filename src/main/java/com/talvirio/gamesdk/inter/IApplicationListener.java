package com.talvirio.gamesdk.inter;

import android.content.Context;
import android.content.res.Configuration;

/** An application proxy named in the manifest's meta-data, told the app's lifecycle. */
public interface IApplicationListener {
    /**
     * This mirrors Application.attachBaseContext, which Android calls before onCreate.
     */
    void onAPPAttachBaseContext(Context base);

    void onAPPCreate();

    void onAPPTerminate();

    void onAppTrimMemory(int level);

    void onAppLowMemory();

    void onAPPConfigurationChanged(Configuration newConfig);
}
