package com.talvirio.gamesdk.plugin;

import com.talvirio.gamesdk.utils.PluginFactory;

/** The push plugin (type 3 in plugin_configs_xhhd.xml), when a channel configures one. */
public class DalmetroPush {

    private static volatile DalmetroPush instance;
    private Object pushPlugin;

    private DalmetroPush() {
    }

    public static DalmetroPush getInstance() {
        if (instance == null) {
            synchronized (DalmetroPush.class) {
                if (instance == null) {
                    instance = new DalmetroPush();
                }
            }
        }
        return instance;
    }

    public void init() {
        pushPlugin = PluginFactory.getInstance().initPlugin(3);
    }
}
