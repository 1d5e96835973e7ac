/*
 * Lists lifecycle calls XhhdDataCenter requires; each constant's name appears in its missing-call
 * message.
 */
package com.talvirio.gamesdk.examine;

public class InterfaceType {
    enum ActivityLifecycle {
        //====Activity生命周期====
        init,
        onCreate,
        attachBaseContext,
        onStart,
        onResume
    }

    enum ApplicationLifecycle {
        //====Application生命周期====
        attachBaseContext,
        onCreate
    }
}
