package com.talvirio.webtool.constants;

public class Constants {
    /** The channel read from the installed package, once found. */
    public static String channel;
}
