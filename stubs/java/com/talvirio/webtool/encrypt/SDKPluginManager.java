/*
 * Stand-in for the GDT (Tencent ads) action-reporting plugin, which is not served here. It reports
 * nothing: initGDTAction only logs that the ad service is absent.
 */
package com.talvirio.webtool.encrypt;

import android.util.Log;

public class SDKPluginManager {

    private static final SDKPluginManager INSTANCE = new SDKPluginManager();

    public static SDKPluginManager getInstance() {
        return INSTANCE;
    }

    public void initGDTAction(String userActionSetId, String appSecretKey, String channel) {
        Log.i("SDKPluginManager", "GDT ad service is not available here; no actions are reported for " + channel);
    }
}
