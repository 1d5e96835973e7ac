package com.talvirio.center.sdk.utils;

import com.talvirio.gamesdk.XhhdParams;

import java.util.Map;

/** The developer config's settings as the account centre reads them: the SDK's XhhdParams. */
public class DalmeTroParams extends XhhdParams {

    /**
     * Nothing is added here; the settings go straight to XhhdParams.
     */
    public DalmeTroParams(Map<String, String> settings) {
        super(settings);
    }
}
