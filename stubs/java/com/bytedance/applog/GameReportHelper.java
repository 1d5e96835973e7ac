/*
 * Part of the AppLog stand-in (see AppLog): the game events the channel reports, kept in order as
 * "name:arguments" lines instead of being sent.
 */
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameReportHelper {

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String name, Object... args) {
        EVENTS.add(name + ":" + Arrays.toString(args));
    }

    /** The events reported so far, oldest first. */
    public static List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    public static void onEventRegister(String method, boolean success) {
        record("register", method, success);
    }

    public static void onEventLogin(String method, boolean success) {
        record("login", method, success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        record("purchase", type, name, id, num, channel, currency, success, amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        record("create_gamerole", roleId);
    }

    public static void onEventUpdateLevel(int level) {
        record("update_level", level);
    }
}
