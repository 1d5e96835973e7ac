/*
 * Carries the settings passed to IPluginAllocationCenter.initSDK: six strings, which start as
 * null, and five display switches. Four switches default to true and show_CashCoupon defaults to
 * false, so a caller only sets the ones it wants to change. The setters do no checking, so null or
 * empty strings are stored as given. toString lists every field by name and value.
 */
package com.talvirio.plugin_framework;

public class InitDataConfig {

    /**
     * These stay null until their setters are called; toString then prints the text null for each
     * one.
     */
    private String appid, appkey, cid, channelSYID, auth_url;
    private String shanyanAppId;
    /**
     * The logo, guest, client and login-close switches all start enabled.
     */
    private boolean show_logo = true;
    private boolean show_guest = true;
    private boolean show_client = true;
    private boolean show_login_close = true;

    /**
     * Unlike the other switches, this one starts disabled and must be set explicitly to turn it
     * on.
     */
    private boolean show_CashCoupon = false;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getChannelSYID() {
        return channelSYID;
    }

    public void setChannelSYID(String channelSYID) {
        this.channelSYID = channelSYID;
    }

    public String getAuth_url() {
        return auth_url;
    }

    public void setAuth_url(String auth_url) {
        this.auth_url = auth_url;
    }

    public String getShanyanAppId() {
        return shanyanAppId;
    }

    public void setShanyanAppId(String shanyanAppId) {
        this.shanyanAppId = shanyanAppId;
    }

    public boolean isShow_logo() {
        return show_logo;
    }

    public void setShow_logo(boolean show_logo) {
        this.show_logo = show_logo;
    }

    public boolean isShow_guest() {
        return show_guest;
    }

    public void setShow_guest(boolean show_guest) {
        this.show_guest = show_guest;
    }

    public boolean isShow_client() {
        return show_client;
    }

    public void setShow_client(boolean show_client) {
        this.show_client = show_client;
    }

    public boolean isShow_CashCoupon() {
        return show_CashCoupon;
    }

    public void setShow_CashCoupon(boolean show_CashCoupon) {
        this.show_CashCoupon = show_CashCoupon;
    }

    public boolean isShow_login_close() {
        return show_login_close;
    }

    public void setShow_login_close(boolean show_login_close) {
        this.show_login_close = show_login_close;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and booleans printed bare, as in appid='a1',
        // show_logo=true; a null string appears as 'null'.
        return "InitDataConfig{" +
                "appid='" + appid + '\'' +
                ", appkey='" + appkey + '\'' +
                ", cid='" + cid + '\'' +
                ", channelSYID='" + channelSYID + '\'' +
                ", auth_url='" + auth_url + '\'' +
                ", shanyanAppId='" + shanyanAppId + '\'' +
                ", show_logo=" + show_logo +
                ", show_guest=" + show_guest +
                ", show_client=" + show_client +
                ", show_CashCoupon=" + show_CashCoupon +
                ", show_login_close=" + show_login_close +
                '}';
    }
}
