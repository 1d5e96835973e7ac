package com.talvirio.gamesdk.utils;

public class StringUtil {

    /** The value to send for a request parameter: "" in place of null. */
    public static String getStringParameter(String value) {
        return value == null ? "" : value;
    }

    /** True for null, "" and blanks only. */
    public static boolean isStringEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
