package com.talvirio.gamesdk.verify;

/** The verified login from /merge/login: suid is the user's xyid. */
public class UserToken {
    private boolean suc;
    private int userID;
    private String suid;
    private String username;
    private String token;
    private String extension;
    private String state;
    private String others;
    private String msg;

    public UserToken() {
    }

    /** A refused login, with the server's message. */
    public UserToken(String msg) {
        this.msg = msg;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
