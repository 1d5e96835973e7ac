/* Part of the AppLog stand-in (see AppLog): the settings AppLog.init is given. */
package com.bytedance.applog;

public class InitConfig {

    private final String appId;
    private final String channel;
    private String appName;
    private int uriConfig;
    private ILogger logger;
    private boolean enablePlay;
    private boolean abEnable;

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
        this.uriConfig = uriConfig;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }
}
