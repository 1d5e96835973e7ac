/*
 * Holds the payment parameters for one purchase as a Serializable bean. Most String fields start
 * as "", type starts null, and numeric fields start at 0. String setters pass their value to
 * logNull, which logs through XHHDLogger when the value is null and then lets the setter store it
 * anyway. No field is computed from another, so price, ratio, buyNum and coinNum are each stored
 * as given.
 */
package com.talvirio.gamesdk.bean;

import com.talvirio.gamesdk.utils.XHHDLogger;

import java.io.Serializable;

/**
 * 支付数据
 */
public class XHHDPayParams implements Serializable {
	/**
	 * Deserialization only accepts a stream whose stored value matches this one. Keep it unchanged
	 * across compatible field changes so older serialized forms still load.
	 */
	private static final long serialVersionUID = 12L;
	private String productDesc = "";// 商品描述
	private double price = 0.0;// 商品价格
	private int ratio = 0;// 游戏币兑换比例数(如1RMB=ratio个游戏币)
	private int buyNum = 0;// 购买数量
	/**
	 * This is not derived from price and ratio. For example, price 6.0 with ratio 10 still leaves
	 * coinNum at 0 until setCoinNum is called.
	 */
	private int coinNum = 0;// 兑换成的游戏币数量
	private int roleLevel = 0;// 角色等级
	private String payNotifyUrl = "";// 服务器通知CP发货的服务器地址
	private String vip = "";// VIP
	private String orderID = "";// 订单号
	private String remark = "";// 备注
	private String cpOrderId = "";
	private String cpExtension = "";// cp自定义的序列号
	private String extension = "";
	private String money = "";
	private String roleId = "";
	private String roleName = "";
	private String serverId = "";
	private String serverName = "";
	private String productId = "";
	private String productName = "";
	private String currency = "";
	/**
	 * This has no initializer, unlike the other Strings, so getType returns null until setType
	 * runs.
	 */
	private String type;

	/**
	 * The Throwable is thrown and caught only when res is null, and its text is logged as
	 * "java.lang.Throwable: error:" plus msg. Nothing reaches the caller, and the setter goes on
	 * to assign the value.
	 */
	private void logNull(String res, String msg) {
		try {
			if (res == null)
				throw new Throwable("error:" + msg);
		} catch (Throwable e) {
			XHHDLogger.getInstance().e(e.toString());
		}
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		logNull(cpOrderId, "cpOrderId is null");
		this.cpOrderId = cpOrderId;
	}

	public String getCpExtension() {
		return cpExtension;
	}

	public void setCpExtension(String cpExtension) {
		logNull(cpExtension, "cpExtension is null");
		this.cpExtension = cpExtension;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		logNull(money, "money is null");
		this.money = money;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		logNull(currency, "currency is null");
		this.currency = currency;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		logNull(productId, "productId is null");
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		logNull(productName, "productName is null");
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		logNull(productDesc, "productDesc is null");
		this.productDesc = productDesc;
	}

	/**
	 * A call with an int argument picks this overload, and the value is widened to double; for
	 * example, setPrice(6) stores 6.0.
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	/**
	 * The value is stored without any check, so zero or negative counts pass through unchanged.
	 */
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		logNull(serverId, "serverId is null");
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		logNull(roleId, "roleId is null");
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		logNull(roleName, "roleName is null");
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	/**
	 * roleLevel is an int here, while UserExtraData holds role level as a String, so copying
	 * between them needs a conversion.
	 */
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		logNull(extension, "extension is null");
		this.extension = extension;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		logNull(serverName, "serverName is null");
		this.serverName = serverName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		logNull(vip, "vip is null");
		this.vip = vip;
	}

	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		logNull(payNotifyUrl, "payNotifyUrl is null");
		this.payNotifyUrl = payNotifyUrl;
	}

	public String getOrderID() {
		return orderID;
	}

	/**
	 * orderID and cpOrderId are separate fields, and neither setter copies its value into the
	 * other.
	 */
	public void setOrderID(String orderID) {
		logNull(orderID, "orderID is null");
		this.orderID = orderID;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		logNull(remark, "remark is null");
		this.remark = remark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		logNull(type, "type is null");
		this.type = type;
	}

}
