package com.talvirio.gamesdk.utils;

public class Arrays {

    /** Whether the array holds the value (equals; a null array holds nothing). */
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
