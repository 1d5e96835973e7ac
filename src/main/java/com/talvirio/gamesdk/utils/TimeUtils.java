package com.talvirio.gamesdk.utils;

public class TimeUtils {

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }
}
