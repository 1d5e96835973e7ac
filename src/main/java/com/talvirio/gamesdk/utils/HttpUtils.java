package com.talvirio.gamesdk.utils;

import com.talvirio.gamesdk.facilitators.HttpBackAdapter;
import com.talvirio.gamesdk.verify.HttpTask;

import java.util.Map;
import java.util.concurrent.Executors;

public class HttpUtils {

    /** Posts the signed form off the main thread; the listener hears the outcome on it. */
    public static void post(String url, Map<String, String> params, HttpBackAdapter listener) {
        new HttpTask(url, params, listener).executeOnExecutor(Executors.newCachedThreadPool());
    }
}
