/*
 * Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves. It holds
 * only the members the Tomato channel calls and sends nothing anywhere: it keeps what it is given,
 * so a run or a test can see what the channel reported.
 */
package com.bytedance.applog;

import android.app.Application;
import android.content.Context;

public class AppLog {

    private static InitConfig config;
    private static String userUniqueID;

    public static void init(Application application, InitConfig initConfig) {
        config = initConfig;
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
    }

    public static String getUserUniqueID() {
        return userUniqueID;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** No device id service is here: the observer is never told an id. */
    public static void setOaidObserver(IOaidObserver observer) {
    }
}
