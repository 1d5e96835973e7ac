/* Part of the AppLog stand-in (see AppLog): the settings AppLog.init is given. */
package com.bytedance.applog;

public class InitConfig {

    private final String appId;
    private final String channel;
    private String appName;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * This stub drops the logger; AppLog's own InitConfig keeps it for logging.
     */
    public void setLogger(ILogger logger) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    public void setAbEnable(boolean abEnable) {
    }
}
