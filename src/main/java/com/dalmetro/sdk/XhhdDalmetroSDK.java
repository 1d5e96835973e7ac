/*
 * Channel adapter that connects XoSDK to the fusion SDK through a singleton. doParseChannelParams
 * must run first, because doInitSDK copies its fields into the map for XoSDK.initTomato. doInitSDK
 * then registers listeners that relay login and logout results, agreement and customer URLs, a
 * first-resume permission request, verification, UI show and dismiss, and the activation dialog
 * between the two SDKs. The inherited state moves to StateInited at the end of init, to
 * StateLogined on login success and back to StateInited on cancel or failure, and a login deferred
 * until init is replayed then.
 */
package com.dalmetro.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.dialog.DalmetroDialog;
import com.talvirio.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.center.sdk.listener.IDalmetroVerifiedListener;
import com.talvirio.center.sdk.listener.LoginListener;
import com.talvirio.center.sdk.listener.LogoutListener;
import com.talvirio.gamesdk.ActivityCallbackAdapter;
import com.talvirio.gamesdk.XhhdBaseChannelSDK;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.XhhdParams;
import com.talvirio.gamesdk.bean.InitalizeBean;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.facilitators.DalmetroVerifyAdapter;
import com.talvirio.gamesdk.inter.IActivationDialogListener;
import com.talvirio.gamesdk.inter.IInitalizeInter;
import com.talvirio.gamesdk.inter.IUIDismListener;
import com.talvirio.gamesdk.inter.IVerifiedCallback;
import com.talvirio.gamesdk.inter.IVerifiedListener;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.XHHDLogger;

import java.util.HashMap;

import org.json.JSONObject;

public class XhhdDalmetroSDK extends XhhdBaseChannelSDK {

	/** 分配给渠道的appId */
	private int appid;
	/** 分配给渠道的appKey */
	private String appkey;
	/** 按渠道分配的cid */
	private String cid;
	/** 按渠道分配的xySYId */
	private String channelSYID;
	// 融合sdk
	private String xhhdAuthUrl;
	private String showXyLogo;
	private String noGuest;
	private String showCustomer;
	private String showLoginClose;

	// 闪验
	private String shanyanAppId;

	private InitalizeBean mInitalizeBean;

	private XhhdDalmetroSDK() {

	}

	public static XhhdDalmetroSDK getInstance() {
		return DalmetroSDKInstance.INSTANCE;
	}

	/**
	 * Holder class: INSTANCE is created when the holder is first touched, and JVM class
	 * initialization makes that creation happen once across threads.
	 */
	public static class DalmetroSDKInstance {
		private static final XhhdDalmetroSDK INSTANCE = new XhhdDalmetroSDK();
	}

	@Override
	protected void doParseChannelParams(XhhdParams params) {
		// xy_appid is the only value read as an int; doInitSDK turns it back into a string, and
		// the other values are stored as read.
		appid = params.getInt("xy_appid");
		appkey = params.getString("xy_appkey");
		cid = params.getString("xy_cid");
		channelSYID = params.getString("xy_channelSYID");
		xhhdAuthUrl = params.getString("XHHD_AUTH_URL");
		showXyLogo = params.getString("SHOW_XY_LOGO");
		noGuest = params.getString("NO_GUEST");
		showLoginClose = params.getString("SHOW_LOGIN_CLOSE");
		showCustomer = params.getString("SHOW_CUSTOMER");

		shanyanAppId = params.getString("SHANYAN_APPID");

		// 数据中心中有channelSYID时优先使用
		String syid = DataCenter.getInstance().getchannelSYID();
		// TextUtils.isEmpty treats null and "" alike, so either one keeps the channel-parameter
		// value.
		if (!TextUtils.isEmpty(syid)) {
			channelSYID = syid;
		}
	}

	/**
	 * Set to false on the first onResume so the delayed permission request is scheduled only once.
	 */
	private boolean isApply = true;

	/**
	 * Registered with XoSDK in doInitSDK; a logout reported by XoSDK reaches the fusion SDK as an
	 * account switch.
	 */
	private LogoutListener logoutListener = new LogoutListener() {

		/**
		 * 退出登录成功
		 */
		@Override
		public void onLogout() {
			// 退出登录成功
			XHHDLogger.getInstance().i("LogoutListener onLogout:");
			XhhdFuseSDK.getInstance().onSwitchAccount();
			XHHDLogger.getInstance().i(" 调用 onSwitchAccount");
		}

	};



	@Override
	protected void doInitSDK(Activity activity) {

		// showSplash is always the string "false"; every other entry comes from a field filled by
		// doParseChannelParams.
		HashMap<String, String> mapData = new HashMap<>();
		mapData.put("appid", String.valueOf(appid));
		mapData.put("appkey", appkey);
		mapData.put("cid", cid);
		mapData.put("channelSYID", channelSYID);
		mapData.put("showSplash", String.valueOf(false));
		mapData.put("XHHD_AUTH_URL", xhhdAuthUrl);
		mapData.put("SHOW_XY_LOGO", showXyLogo);
		mapData.put("NO_GUEST", noGuest);
		mapData.put("SHOW_LOGIN_CLOSE", showLoginClose);
		mapData.put("SHOW_CUSTOMER", showCustomer);
		// 闪验
		mapData.put("SHANYAN_APPID", shanyanAppId);

		// 初始化sdk
		XoSDK.initTomato(XhhdFuseSDK.getInstance().getContext(), mapData, null);

		// 设置登陆回调
		XoSDK.setLoginListener(listener);
		// 设置 登出回调
		XoSDK.setLogoutListener(logoutListener);

		// A null bean is ignored. Otherwise the customer URL goes to XoSDK's DataCenter unchanged
		// and the agreement URL is split below.
		XhhdFuseSDK.getInstance().setIInitalizeInter(new IInitalizeInter() {

			@Override
			public void onSuccess(InitalizeBean bean) {

				mInitalizeBean = bean;
				XHHDLogger.getInstance().d("======融合初始化======");
				if (bean != null) {
					XHHDLogger.getInstance().d("======bean.getAgreementUrl()====== " + bean.getAgreementUrl());
					XHHDLogger.getInstance().d("=====bean.getCustomerUrl()===== " + bean.getCustomerUrl());
					// The split is at the literal "/?policy="; part 0 becomes the agreement link
					// and part 1 the privacy link, extra parts are only logged.
					String[] strUrl = bean.getAgreementUrl().split("/\\?policy=");
					if (strUrl != null) {
						for (int i = 0; i < strUrl.length; i++) {
							String url = strUrl[i];

							XHHDLogger.getInstance().d("AgreementUrl:" + url);

							// For example "x/?policy=y" gives "x" as the agreement link and "y" as
							// the privacy link, while a URL without the marker yields one part and
							// sets only the agreement link.
							if (i == 0) {
								XoSDK.setAgreement_url(url);
							} else if (i == 1) {
								com.talvirio.center.sdk.DataCenter.getInstance().setPrivacyAgreement(url);
							}
						}
					}

					com.talvirio.center.sdk.DataCenter.getInstance().setCustomerUrl(bean.getCustomerUrl());
				}

			}
		});

		// 设置 activity 回调
		XhhdFuseSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

			@Override
			public void onResume() {
				super.onResume();

				// 首次 onResume 时延迟请求权限
				if (isApply) {
					isApply = false;
					// The flag is cleared before the post, so later resumes add no further
					// requests; 3000 is passed to runOnMainThread as the delay.
					XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {

						@Override
						public void run() {
							XoSDK.permissions();
						}
					}, 3000);
				}

			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				XoSDK.destroy();
			}

		});

		// Each of XoSDK's three verification outcomes is relayed one-to-one to the fusion
		// callback.
		XhhdFuseSDK.getInstance().setVerifiedListener(new IVerifiedListener() {

			@Override
			public void doDalmetroVerified(int type, IVerifiedCallback callback) {
				XoSDK.onVerified(type, new IDalmetroVerifiedListener() {

					@Override
					public void onSuccess() {
						callback.onSuccess();
					}

					@Override
					public void onCancel() {
						callback.onCancel();
					}

					@Override
					public void isVerified() {
						callback.isVerified();
					}
				});
			}
		});

		// Cancelling verification asks the current fusion UI listener, if any, to close.
		XhhdFuseSDK.getInstance().setIDalmetroVerifyListener(new DalmetroVerifyAdapter() {

			@Override
			public void onVerifyAthCancel() {
				IUIDismListener listener = XhhdFuseSDK.getInstance().getIUIDismListener();
				if (listener != null)
					listener.onDismissUi();
			}
		});

		// Only the show event is forwarded; XoSDK's onDismissUi is empty, so the fusion side hears
		// of dismissal only through onVerifyAthCancel and login onCancel.
		XoSDK.setILoginUIShowDismiss(new ILoginUIShowDismissListener() {

			@Override
			public void onShowUi() {
				IUIDismListener listener = XhhdFuseSDK.getInstance().getIUIDismListener();
				if (listener != null)
					listener.onShowUi();
			}

			@Override
			public void onDismissUi() {

			}
		});

		XhhdFuseSDK.getInstance().setActivationDialogListener(new IActivationDialogListener() {

			@Override
			public void changeClose() {
				// 关闭整个弹窗
				com.talvirio.center.sdk.DataCenter.getInstance().dismissWholeDialog();
			}
		});

		XHHDLogger.getInstance().d("======初始化成功======");
		// Success is reported right after the listeners are set; initTomato got null as its
		// listener, so no result from it is awaited.
		XhhdFuseSDK.getInstance().onResult(1, "初始化成功");

		state = SDKState.StateInited;
		// The flag is cleared before login() so the deferred login runs once.
		if (loginAfterInit) {
			loginAfterInit = false;
			login();
		}
	}

	@Override
	protected void doLoginSDK(Activity activity) {
		XoSDK.doLogin();
	}

	@Override
	protected void doPaySDK(Activity activity, XHHDPayParams order) {
	}

	@Override
	protected void doSubmitExtraData(Activity activity, UserExtraData data) {
	}

	@Override
	protected boolean doSwitchLogin(Activity activity) {
		// Switching and logging out both end in XoSDK.doLogout; the switch is reported when
		// logoutListener fires.
		XoSDK.doLogout();
		return true;
	}

	/**
	 * True is returned once the dialog is requested; the game exits only in onComfirm, while
	 * onCancel tells the fusion SDK the quit was cancelled.
	 */
	@Override
	protected boolean doExitSDK(Activity activity) {
		// 退出游戏
		XoSDK.onBackPressed(new DalmetroDialog.DalmetroDialogCallback() {

			@Override
			public void onComfirm() {
				exit(activity);
			}

			@Override
			public void onCancel() {
				XhhdFuseSDK.getInstance().onCancelQuitResult();
			}
		});
		return true;
	}

	@Override
	protected boolean doLogoutSDK(Activity activity) {
		XoSDK.doLogout();
		return true;
	}

	@Override
	protected void doRequestPermission(Activity activity) {
	}

	/**
	 * 登录监听
	 */
	private LoginListener listener = new LoginListener() {

		/**
		 * 登陆成功
		 */
		@Override
		public void onSuccess(UserBean bean) {
			// The state becomes StateLogined even for a null bean, but the game hears of the login
			// only when a bean is present, as JSON with uid and token.
			state = SDKState.StateLogined;
			if (bean != null) {
				XHHDLogger.getInstance().i("Login success...id:" + bean.getXyid());
				XHHDLogger.getInstance().i("Login success...name:" + bean.getUserName());
				XHHDLogger.getInstance().i("Login success...token received:" + !TextUtils.isEmpty(bean.getToken()));
				XhhdFuseSDK.getInstance().onResult(4, bean.getUserName());
				// If building the JSON throws, the error is printed and no login result is sent to
				// the game.
				try {
					JSONObject loginObject = new JSONObject();
					loginObject.put("uid", bean.getXyid());
					loginObject.put("token", bean.getToken());

					XHHDLogger.getInstance().setTesting(0, 1,
							"Login success.uid : " + bean.getXyid());
					// 登录结果返回给游戏
					XhhdFuseSDK.getInstance().onLoginResult(loginObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 登陆取消
		 */
		@Override
		public void onCancel() {
			// Like onFailure, this resets the state to StateInited and reports code 5, and it also
			// asks the fusion UI listener, if set, to close.
			state = SDKState.StateInited;
			XHHDLogger.getInstance().i("Login onCancel...");
			XhhdFuseSDK.getInstance().onResult(5, "Login onCancel...");

			IUIDismListener listener = XhhdFuseSDK.getInstance().getIUIDismListener();
			if (listener != null)
				listener.onDismissUi();
		}

		/**
		 * 登陆失败
		 */
		@Override
		public void onFailure() {
			state = SDKState.StateInited;
			XHHDLogger.getInstance().i("Login onCancel...");
			XhhdFuseSDK.getInstance().onResult(5, "Login onCancel...");

		}
	};
}
