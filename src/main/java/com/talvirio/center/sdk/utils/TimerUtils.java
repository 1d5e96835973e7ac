/*
 * Wraps the system wall clock, in milliseconds since the epoch.
 */
package com.talvirio.center.sdk.utils;

public class TimerUtils {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
