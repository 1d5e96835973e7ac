package com.talvirio.gamesdk.plugin;

import com.talvirio.gamesdk.utils.PluginFactory;

/** The share plugin (type 4 in plugin_configs_xhhd.xml), when a channel configures one. */
public class DalmetroShare {

    private static volatile DalmetroShare instance;
    private Object sharePlugin;

    private DalmetroShare() {
    }

    public static DalmetroShare getInstance() {
        if (instance == null) {
            synchronized (DalmetroShare.class) {
                if (instance == null) {
                    instance = new DalmetroShare();
                }
            }
        }
        return instance;
    }

    public void init() {
        sharePlugin = PluginFactory.getInstance().initPlugin(4);
    }
}
