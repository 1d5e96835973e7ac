package com.talvirio.gamesdk.facilitators;

import com.talvirio.gamesdk.inter.IXHHDActivitySDKListener;

/** The listener a game hands to XhhdFuseSDK.init: the SDK's results, and whether init succeeded. */
public interface DalmetroSDKListener extends IXHHDActivitySDKListener {
    /**
     * This reports the init result apart from the parent listener's other results.
     */
    void onInitBack(boolean result);
}
