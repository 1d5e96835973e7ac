/*
 * Holds the signed-in account's fields. Only token, account, mobile, bindMobile, verified and type
 * can be set after creation. xyid, userName, password, bindEmail and regSource have getters only,
 * so they keep whatever value the object was built with. Every field starts null or zero until it
 * is filled.
 */
package com.talvirio.center.sdk.bean;

/** The signed-in account, as the /ucenter answers give it in "data". */
public class UserBean {
    private String xyid;
    private String token;
    private String userName;
    private String account;
    private String password;
    private String mobile;
    private String bindMobile;
    private String bindEmail;
    /**
     * Kept as text, not a boolean; it is stored and returned without parsing.
     */
    private String verified;
    private String regSource;
    /** A DalmetroType.UCTaskType value: how this login came about. */
    private int type;

    public String getXyid() {
        return xyid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getRegSource() {
        return regSource;
    }

    /**
     * type has a setter but no getter in this class.
     */
    public void setType(int type) {
        this.type = type;
    }
}
