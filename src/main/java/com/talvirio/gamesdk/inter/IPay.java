package com.talvirio.gamesdk.inter;

import com.talvirio.gamesdk.bean.XHHDPayParams;

/** A channel's pay plugin (type 2 in plugin_configs_xhhd.xml). */
public interface IPay {
    void pay(XHHDPayParams payParams);

    /**
     * This lets a caller check a method name before relying on the plugin for it.
     */
    boolean isSupportMethod(String methodName);
}
