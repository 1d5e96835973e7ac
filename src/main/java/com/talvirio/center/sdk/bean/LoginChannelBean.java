/*
 * Plain holder for one login channel entry: a display name, an int icon id and a hot flag, each
 * read and written through its own accessor pair.
 */
package com.talvirio.center.sdk.bean;

/**
 * 登录渠道列表数据模型
 */
public class LoginChannelBean {
	/** 渠道名称 */
	private String channelName;
	/** 渠道图标 */
	private int bgId;
	/** 是否置为热点 */
	private boolean isHot;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getBgId() {
		return bgId;
	}

	public void setBgId(int bgId) {
		this.bgId = bgId;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}
	
}
