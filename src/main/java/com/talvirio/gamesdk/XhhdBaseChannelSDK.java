/*
 * Base class for a channel SDK: the public methods run shared checks and then delegate to abstract
 * do* hooks. Each channel implements the hooks. initSDK parses parameters, requests permissions
 * and calls doInitSDK, setting state to StateIniting. login requires at least StateInited and pay
 * requires StateLogined, both compared by enum order. Results and failures go back through
 * XhhdFuseSDK callbacks, mostly onResult with a numeric code and a message. The current Activity
 * always comes from XhhdFuseSDK.getContext().
 */
package com.talvirio.gamesdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.utils.SDKTools;
import com.talvirio.gamesdk.utils.TimeUtils;
import com.talvirio.gamesdk.utils.XHHDLogger;

public abstract class XhhdBaseChannelSDK {
	/**
	 * Minimum milliseconds between two login attempts that reach doLoginSDK.
	 */
	private static final int MIN_LOGIN_INTERVAL = 2000;
	
	/**
	 * Static, so the throttle is shared by every instance. Starting at 0 lets the first call
	 * through.
	 */
	private static long lastLoginTime = 0;	
	
	public enum SDKState {
		/**
		 * The declaration order is significant: login and pay gate on ordinal(), so inserting a
		 * constant changes which states pass.
		 */
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}
	
	protected SDKState state = SDKState.StateDefault;
	/**
	 * Set when login is called before initialization finishes; this class only sets it and never
	 * reads it.
	 */
	protected boolean loginAfterInit = false;	
	private boolean DEBUG_MODES = false;

	public void initSDK(XhhdParams params) {
		parseSDKParams(params);
		doRequestPermission(XhhdFuseSDK.getInstance().getContext());
		initSDK();
	}
	
	/**
	 * Boolean.parseBoolean gives true only for "true" in any case; "1" or "yes" leave debug mode
	 * off. Any exception, including one thrown by doParseChannelParams, is printed and swallowed,
	 * so initialization goes ahead anyway.
	 */
	private void parseSDKParams(XhhdParams params) {
		try {
			String debugModeStr = params.getString("DEBUG_MODES");
			if (TextUtils.isEmpty(debugModeStr)) {
				DEBUG_MODES = false;
			} else {
				DEBUG_MODES = Boolean.parseBoolean(debugModeStr);
			}
			doParseChannelParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initSDK() {
		if (DEBUG_MODES) {
			// Copies the parsed flag into the logger's static switch before the first log call, so
			// it governs all later logging.
			XHHDLogger.DEBUG_MODES = true;
		} else {
			XHHDLogger.DEBUG_MODES = false;
		}
		XHHDLogger.getInstance().d("----initSDK()-----");
		state = SDKState.StateIniting;
		try {
			doInitSDK(XhhdFuseSDK.getInstance().getContext());
		} catch (Exception e) {
			XHHDLogger.getInstance().d("======初始化失败======" + e.toString());
			XhhdFuseSDK.getInstance().onResult(
					2,
					"初始化失败");
			// Rolling back to StateDefault keeps login deferred and pay refused after a failed
			// initialization.
			state = SDKState.StateDefault;
		}
	}

	public void login() {
		XHHDLogger.getInstance().d("======login====1==");
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			// 初始化没有结束，延迟登录
			loginAfterInit = true;
			return;
		}
		XHHDLogger.getInstance().d("======login====2==");
		if (!SDKTools.isNetworkAvailable(XhhdFuseSDK.getInstance()
				.getContext())) {
			XhhdFuseSDK.getInstance().onResult(
					0,
					"The network now is unavailable");
			XHHDLogger.getInstance().d("======login====3==");
			return;
		}
		
		long currentTime = TimeUtils.getCurrentTimeInLong();
		// Example: a call at 1000 ms sets lastLoginTime to 1000. A call at 2500 differs by 1500,
		// so it is dropped without any callback. A call at 3000 differs by exactly 2000 and goes
		// through.
		if ((currentTime - lastLoginTime) < MIN_LOGIN_INTERVAL) {
			XHHDLogger.getInstance().d("禁止在2000毫秒时间内多次调用登录，lastLoginTime = " + lastLoginTime);
			return;
		}
		// Recorded before doLoginSDK runs, so a login that throws still blocks the next attempt
		// for 2000 ms.
		lastLoginTime = currentTime;
		try {
			XHHDLogger.getInstance().d("======login====4==");
			state = SDKState.StateLogin;
			doLoginSDK(XhhdFuseSDK.getInstance().getContext());
		} catch (Exception e) {
			// A failed login falls back to StateInited, so the caller can retry once the interval
			// has passed.
			state = SDKState.StateInited;
			XHHDLogger.getInstance().i("Login Exception：" + e.toString());
			XhhdFuseSDK.getInstance().onResult(
					5,
					"Login Exception：" + e.toString());
		}
	}

	/**
	 * 支付
	 * 
	 * @param params 支付参数
	 */
	public void pay(XHHDPayParams params) {
		// The checks run in order: login state, then network, then null params. Each failure
		// reports its own onResult code and stops.
		if (state.ordinal() < SDKState.StateLogined.ordinal()) {
			XhhdFuseSDK.getInstance().onResult(
					2,
					"The sdk is not inited.");
			return;
		}
		if (!SDKTools.isNetworkAvailable(XhhdFuseSDK.getInstance()
				.getContext())) {
			XhhdFuseSDK.getInstance().onResult(
					0,
					"The network now is unavailable");
			return;
		}

		if(params == null) {
			XHHDLogger.getInstance().e("支付参数为空.");
			XhhdFuseSDK.getInstance().onResult(
					21,
					"Payment param is null");
			return;
		}
		try {
			doPaySDK(XhhdFuseSDK.getInstance().getContext(), params);
		} catch (Exception e) {
			e.printStackTrace();
			XhhdFuseSDK.getInstance().onResult(
					11,
					e.toString() + "--pay error");
		}
	}

	/**
	 * 切换帐号
	 */
	public void switchLogin() {
		Activity currentActivity = XhhdFuseSDK.getInstance().getContext();
		if (!SDKTools.isNetworkAvailable(currentActivity)) {
			XhhdFuseSDK.getInstance().onResult(
					0,
					"WARNING:The network now is unavailable");
			return;
		}
		try {
			// A false result means the channel cannot switch accounts, so a logout is done
			// instead. onSwitchAccount is still fired either way, and exceptions are only logged,
			// with no onResult.
			if(!doSwitchLogin(currentActivity)) {
				// 渠道不支持切换帐号时，改用登出
				doLogoutSDK(currentActivity);
			}
			XhhdFuseSDK.getInstance().onSwitchAccount();
		} catch (Exception e) {
			XHHDLogger.getInstance().e("切换账号失败" + e.toString());
		}
	}

	/**
	 * Same as switchLogin(), except onSwitchAccount is only fired when isSwitch is true.
	 */
	public void switchLogin(boolean isSwitch) {
		Activity currentActivity = XhhdFuseSDK.getInstance().getContext();
		if (!SDKTools.isNetworkAvailable(currentActivity)) {
			XhhdFuseSDK.getInstance().onResult(
					0,
					"WARNING:The network now is unavailable");
			return;
		}
		try {
			if(!doSwitchLogin(currentActivity)) {
				// 渠道不支持切换帐号时，改用登出
				doLogoutSDK(currentActivity);
			}
			if (isSwitch) {
				XhhdFuseSDK.getInstance().onSwitchAccount();
			}
		} catch (Exception e) {
			XHHDLogger.getInstance().e("切换账号失败" + e.toString());
		}
	}

	/**
	 * 上报扩展数据
	 * 
	 * @param userExtraData 角色信息
	 */
	public void submitExtraData(UserExtraData userExtraData) {
		Activity currentActivity = XhhdFuseSDK.getInstance().getContext();
		if (!SDKTools.isNetworkAvailable(currentActivity)) {
			XhhdFuseSDK.getInstance().onResult(
					0,
					"WARNING:The network now is unavailable");
			return;
		}
		try {
			// A null userExtraData is logged and ignored; it reports no callback.
			if (userExtraData != null) {
				doSubmitExtraData(currentActivity, userExtraData);
				return;
			} else {
				XHHDLogger.getInstance()
						.e("提交扩展数据，角色信息为空");
				return;
			}
		} catch (Exception e) {
			XHHDLogger.getInstance().e("提交扩展数据，异常：" + e.toString());
		}
	}

	/**
	 * 退出
	 */
	public void exitSDK() {
		try {
			final Activity context = XhhdFuseSDK.getInstance().getContext();
			if (context == null) {
				return;
			}
			// When doExitSDK returns false, the channel showed no exit UI of its own, so the fuse
			// SDK's confirmation dialog is shown. Its click handler ends the game through exit.
			if (!doExitSDK(context)) {
				XhhdFuseSDK.getInstance().exitGame(context,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								exit(context);
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Notifies the fuse SDK, finishes the activity, then ends the whole VM with status 0.
	 */
	protected void exit(Activity context) {
		XhhdFuseSDK.getInstance().onSureQuitResult();
		context.finish();
		System.exit(0);
	}

	/**
	 * 登出
	 */
	public void logout() {
		Activity currentActivity = XhhdFuseSDK.getInstance().getContext();
		if (!SDKTools.isNetworkAvailable(currentActivity)) {
			XhhdFuseSDK.getInstance().onResult(
					0,
					"WARNING:The network now is unavailable");
			return;
		}
		try {
			// The boolean returned by doLogoutSDK is ignored; onLogout is sent whenever no
			// exception is thrown.
			doLogoutSDK(currentActivity);
			XhhdFuseSDK.getInstance().onLogout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as logout(), except onLogout is only sent when isLogout is true.
	 */
	public void logout(boolean isLogout) {
		Activity currentActivity = XhhdFuseSDK.getInstance().getContext();
		if (!SDKTools.isNetworkAvailable(currentActivity)) {
			XhhdFuseSDK.getInstance().onResult(
					0,
					"WARNING:The network now is unavailable");
			return;
		}
		try {
			doLogoutSDK(currentActivity);
			if (isLogout) {
				XhhdFuseSDK.getInstance().onLogout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** ----------------下面方法，需要各渠道SDK子类实现---------------- **/
	/**
	 * 请求权限
	 */
	protected abstract void doRequestPermission(Activity activity);

	/**
	 * 解析渠道参数
	 */
	protected abstract void doParseChannelParams(XhhdParams params);

	/**
	 * 初始化SDK
	 */
	protected abstract void doInitSDK(Activity activity);

	/**
	 * 登录
	 */
	protected abstract void doLoginSDK(Activity activity);

	/**
	 * 支付
	 */
	protected abstract void doPaySDK(Activity activity, XHHDPayParams params);

	/**
	 * 切换帐号
	 */
	protected abstract boolean doSwitchLogin(Activity activity);

	/**
	 * 退出SDK，返回false时由融合SDK弹出退出确认框
	 */
	protected abstract boolean doExitSDK(Activity activity);

	/**
	 * 登出
	 */
	protected abstract boolean doLogoutSDK(Activity activity);

	/**
	 * 上报扩展数据
	 */
	protected abstract void doSubmitExtraData(Activity activity,
			UserExtraData userExtraData);

}
