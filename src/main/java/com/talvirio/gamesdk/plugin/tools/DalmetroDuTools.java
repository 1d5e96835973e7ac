package com.talvirio.gamesdk.plugin.tools;

import java.nio.charset.StandardCharsets;

public class DalmetroDuTools {

    /** The text's UTF-8 bytes as lower-case hex, two digits a byte; "" for null. */
    public static String encodeHex(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
