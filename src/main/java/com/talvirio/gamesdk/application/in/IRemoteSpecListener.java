/*
 * Declares three callbacks, each handed the Application, that stand in for the
 * configuration-change, attachBaseContext and onCreate hooks of an Application; the interface is
 * marked deprecated.
 */
package com.talvirio.gamesdk.application.in;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

@Deprecated
public interface IRemoteSpecListener {
    /**
     * 类比声明应用程序的生命周期，请在Application中实现
     *
     * @param configuration
     * @param application
     */
    void onProxyConfigurationChanged(Configuration configuration, Application application);

    void onProxyAttachBaseContext(Context context, Application application);

    void onProxyCreate(Application application);
}
