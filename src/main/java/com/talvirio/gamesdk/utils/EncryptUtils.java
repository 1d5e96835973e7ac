package com.talvirio.gamesdk.utils;

import com.talvirio.center.sdk.utils.UtilTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EncryptUtils {

    /**
     * The sign of a request: the parameters as key=value joined by "&" in key order, the key
     * appended, then its MD5 in lower-case hex (the account centre's md5).
     */
    public static String getParamsSign(Map<String, String> params, String key) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String name : keys) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(name).append('=').append(params.get(name));
        }
        return UtilTools.md5(text.append(key).toString());
    }
}
