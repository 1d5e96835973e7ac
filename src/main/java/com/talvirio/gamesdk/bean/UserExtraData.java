/*
 * Carries a player's role, server and game details for one event, whose kind is given by a TYPE_*
 * constant in dataType. Most String fields start as "" and int fields start at 0. Several setters
 * log an error through XHHDLogger when given null but still store the null, so getters can return
 * null afterward.
 */
package com.talvirio.gamesdk.bean;

import com.talvirio.gamesdk.utils.XHHDLogger;

public class UserExtraData {
	/**
	 * The event codes run from 1 to 6 and are stored in dataType.
	 */
	public static final int TYPE_SELECT_SERVER = 1;// 选择服务器
	public static final int TYPE_CREATE_ROLE = 2;// 创建角色
	public static final int TYPE_ENTER_GAME = 3;// 进入游戏
	public static final int TYPE_LEVEL_UP = 4;// 升级
	public static final int TYPE_EXIT_GAME = 5;// 退出游戏
	public static final int TYPE_PUPIL_LEAD = 6;// 学徒上线
	/**
	 * It starts at 0, which matches no TYPE_* constant, so an event type that was never set can be
	 * told apart.
	 */
	private int dataType = 0;// 数据类型，取值见TYPE_*常量
	private String roleID = "";// 角色ID
	private String roleName = "";// 角色名称
	private String roleLevel = "";// 角色等级
	private String roleGameName = "";// 游戏中显示的角色名称
	private String roleVIP = "";// 角色vip等级
	private String serverID = "";// 服务器ID
	private String serverName = "";// 服务器名称
	private int moneyNum = 0;// 元宝数量
	private String gameName = "";// 游戏名称
	private String extraDate = "";// 预留数据
	/**
	 * Unlike the String fields, this has no initializer, so it is null until setOthers is called.
	 */
	private Object others;

	public String getRoleVIP() {
		return roleVIP;
	}

	/**
	 * No null check is made here, so a null roleVIP is stored without logging.
	 */
	public void setRoleVIP(String roleVIP) {
		this.roleVIP = roleVIP;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		if (roleID == null)
			logNull("roleID is null");
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		if (roleName == null)
			logNull("roleName is null");
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		if (roleLevel == null)
			logNull("roleLevel is null");
		this.roleLevel = roleLevel;
	}

	public String getServerID() {
		return serverID;
	}

	/**
	 * This setter does not log null, unlike setRoleName and setServerName.
	 */
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		if (serverName == null)
			logNull("serverName is null");
		this.serverName = serverName;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		if (gameName == null)
			logNull("gameName is null");
		this.gameName = gameName;
	}

	public String getRoleGameName() {
		return roleGameName;
	}

	public void setRoleGameName(String roleGameName) {
		if (roleGameName == null)
			logNull("roleGameName is null");
		this.roleGameName = roleGameName;
	}

	public Object getOthers() {
		return others;
	}

	public void setOthers(Object others) {
		if (others == null)
			logNull("others is null");
		this.others = others;
	}

	/**
	 * A Throwable is built and caught right away only to log its text, for example
	 * "java.lang.Throwable: error:roleID is null". The caller sees no exception.
	 */
	private void logNull(String msg) {
		try {
			throw new Throwable("error:" + msg);
		} catch (Throwable e) {
			XHHDLogger.getInstance().e(e.toString());

		}
	}
}
