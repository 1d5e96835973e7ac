package com.talvirio.gamesdk.verify.interfaces;

import com.talvirio.gamesdk.verify.UserToken;

/**
 * 后台验证的回调接口
 *
 */
public interface IDalmetroVerifyListener {

	/**
	 * 用户中心Ath验证
	 * @param tokenInfo 返回用户的token
	 */
	void onVerifyAthResult(UserToken tokenInfo);

	/**
	 * 用户中心Ath验证，取消登录
	 */
	void onVerifyAthCancel();

	/**
	 * 显示浮点
	 */
	void showFloatView();
	/**
	 * 隐藏浮点
	 */
	void hideFloatView();

	/**
	 * 获取token
	 */
	void getToken();
	/**
	 * 加载游戏信息
	 */
	void getObjects();


}
