package com.talvirio.gamesdk.plugin.oaid_tool.helpers;

import android.content.Context;

/**
 * Fetches the device's advertising id (OAID) and reports it to the updater. No OAID service is
 * built into this app, so the device gives none and "" is reported at once: init goes on.
 */
public class DevicesIDsHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    private final AppIdsUpdater mUpdater;

    public DevicesIDsHelper(AppIdsUpdater updater) {
        this.mUpdater = updater;
    }

    public void getOAID(Context context) {
        if (mUpdater != null) {
            mUpdater.OnIdsAvalid("");
        }
    }
}
