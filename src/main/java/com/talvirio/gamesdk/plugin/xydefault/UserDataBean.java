/*
 * Holds one user's account and binding state as public string fields, with suc recording whether
 * the record was built by the full constructor.
 */
package com.talvirio.gamesdk.plugin.xydefault;

public class UserDataBean {
	public String xyid;
	public String token;
	public String userName;
	// 0没有绑定手机号码 1绑定了手机号码
	public String bindMobile = "0";
	// verified 0没有实名 1实名
	public String verified = "0";
	/**
	 * This uses the same "0"/"1" pattern as bindMobile and verified. The defaults apply only with
	 * the no-arg constructor; the full constructor overwrites them, possibly with null.
	 */
	public String bindEmail = "0";
	public String mobile;
	public String account;
	public String password;
	public String regSource;
	private boolean suc = false;

	public UserDataBean() {
		suc = false;
	}

	public UserDataBean(String xyid, String token, String userName, String bindMobile, String verified,
			String bindEmail, String mobile, String account, String password, String regSource) {
		suc = true;
		this.xyid = xyid;
		this.token = token;
		this.userName = userName;
		this.bindMobile = bindMobile;
		this.verified = verified;
		this.bindEmail = bindEmail;
		this.mobile = mobile;
		this.account = account;
		this.password = password;
		this.regSource = regSource;
	}

	public boolean isSuc() {
		return suc;
	}

}
