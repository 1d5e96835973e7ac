/*
 * Holds a support URL constant and the base domain, and turns request URLs under that domain into
 * dotted method names.
 */
package com.talvirio.gamesdk.bean;

import android.text.TextUtils;

import com.talvirio.gamesdk.plugin.DataCenter;

/**
 * 配置
 */
public class UConfigs {
    public static final String USER_CUSTOMERURL = "https://support.example/im_client/?web_plugin_id=YOUR_PLUGIN_ID&group_id=YOUR_GROUP_ID";
    /**
     * This is read from DataCenter once, when the class initializes.
     */
    public static String URL_CONNECTION = DataCenter.getInstance().getDomainURL();

    /**
     * 获取接口名次
     *
     * @param url 接口名次
     * @return 接口名次
     */
    public static String getMethodName(String url) {
        String temp = "";
        if (!TextUtils.isEmpty(url) && url.contains(URL_CONNECTION)) {
            temp += url.replace(URL_CONNECTION, "");
            temp = temp.replaceAll("/", ".");
        }

        return temp;
    }
}
