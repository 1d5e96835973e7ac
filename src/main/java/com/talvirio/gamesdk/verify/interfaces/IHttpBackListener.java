package com.talvirio.gamesdk.verify.interfaces;

import org.json.JSONObject;

/**
 * Callbacks for one HTTP request: start, then success, failure or exception, then finish.
 */
public interface IHttpBackListener {
	/**
	 * http访问开始
	 */
	void onHttpStart();

	/**
	 * http访问成功
	 * @param jsonEntity
	 */
	void onHttpSuccess(JSONObject jsonEntity);

	/**
	 * http访问失败
	 * @param errCode
	 * @param errMsg
	 */
	void onHttpFailure(String errCode,String errMsg);

	/**
	 * http访问返回异常
	 * @param msg
	 */
	void onHttpException(String msg);

	/**
	 * http访问结束
	 */
	void onHttpFinish();
}
