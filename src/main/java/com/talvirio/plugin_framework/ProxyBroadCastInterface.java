/*
 * Declares the receiver side of a broadcast proxy: onReceive takes the Context and Intent, and
 * attch receives a Context.
 */
package com.talvirio.plugin_framework;

import android.content.Context;
import android.content.Intent;

/**
 * 对BroadCast进行代理的接口
 */
public interface ProxyBroadCastInterface extends IPlugin{

    void onReceive(Context context, Intent intent);

    void attch(Context context);
}
