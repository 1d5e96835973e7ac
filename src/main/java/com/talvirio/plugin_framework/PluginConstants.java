/*
 * Holds shared string constants. There are keys for a plugin APK path, an activity class name and
 * a start type, and tags for the verify, login, exit, customer, account login and mobile code
 * actions. Two constants hold the fully qualified names of activity classes. Some values differ
 * from their constant names, so match on the value.
 */
package com.talvirio.plugin_framework;

/**
 * 插件常量
 */
public class PluginConstants {

    public static final String PLUGIN_APK_PATH = "xhhdApkPath";
    public static final String PLUGIN_ACTIVITY_CLASS_NAME = "xhhdClassName";
    public static final String PLUGIN_VERIFY = "plugin_verify";
    public static final String PLUGIN_LOGIN = "plugin_login";
    public static final String PLUGIN_EXIT = "plugin_exit";
    public static final String PLUGIN_CUSTOMER = "plugin_customer";
    public static final String PLUGIN_ACCOUNT_LOGIN = "plugin_account_login";
    public static final String PLUGIN_MOBILE_CODE = "plugin_mobile_code";

    public static final String PLUGIN_MAIN_NAME = "com.talvirio.center.sdk.MainActivity";
    public static final String PLUGIN_H5WEB = "com.talvirio.center.sdk.widget.H5WebViewActivity";

    public static final String PLUGIN_START_TYPE = "startType";

}
