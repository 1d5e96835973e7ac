/*
 * Asks the server for the status of the most recently saved pay order and passes the answer to the
 * registered IPayStateByGone listeners. doInBackground calls getPayState, which loads the saved
 * XHHDPayParams from shared preferences under AUSOO, builds a signed parameter map and posts it.
 * onPostExecute then parses the JSON reply on the main thread and picks the listener callback. The
 * listener list and paramsState are fields set in the background step and read afterwards, so
 * AsyncTask's ordering is what hands them from one step to the next.
 */
package com.talvirio.gamesdk.verify;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DalmetroPayVerify extends AsyncTask<Integer, Integer, String> {
	/**
	 * Fetched from the SDK at the start of each getPayState call and may be null, so every loop
	 * checks it first.
	 */
	private List<IPayStateByGone> list;

	public static final String AUSOO = "jyxKa99";
	/**
	 * Stays null when nothing is stored or reading fails, and is then passed to the listeners as
	 * null.
	 */
	private XHHDPayParams paramsState = null;
	/**
	 * Set to null in onPostExecute's finally block; an AsyncTask instance runs only once, so the
	 * client is not needed after the result is delivered.
	 */
	private XYHttpsnc mXYHttpsnc = new XYHttpsnc();

		/**
		 * 调用支付状态接口
		 */
		public String getPayState(int flag) {
			list = XhhdFuseSDK.getInstance().getPayState();
			String result = "";
			try {
				paramsState = (XHHDPayParams) XHHDSharedPreferencess.getSharedPreferencesByObject(XhhdFuseSDK.getInstance().getContext(), AUSOO);
				XHHDLogger.getInstance().i("----getPayState:" + paramsState);
			} catch (Exception e) {
				XHHDLogger.getInstance().e("---read ob---The message exception: " + e.toString());
			}
			// With no saved order no request is sent, and the empty result makes onPostExecute
			// report a failure with a null paramsState.
			if (paramsState == null) {
				return "";
			}


			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("cid", "" + XhhdFuseSDK.getInstance().getCurrChannel());
				params.put("gameId", "" + DataCenter.getInstance().getAppID());
				params.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));
				params.put("type", "0");
				params.put("model", StringUtil.getStringParameter(DataCenter.getInstance().getModel()));
				params.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()));
				params.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
				params.put("udid", StringUtil.getStringParameter(DataCenter.getInstance().getUdid()));
				params.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
				params.put("extension", "");
				params.put("orderNo", StringUtil.getStringParameter(paramsState.getOrderID()));
				// The sign covers every entry put so far, keyed with the app key, so it must be
				// added after all other fields; any entry changed afterwards would not match it.
				String getParamsHash = EncryptUtils.getParamsSign(params, DataCenter.getInstance().getAppKey());
				params.put("sign", getParamsHash);
				String api = DataCenter.getInstance().getStatusURL();

				result = mXYHttpsnc.httpPostJson(api, params);
				/**
				 * 打印请求结果和相关日志
				 */
				XHHDLogger.getInstance().setTesting(4086, 1, "oo: " + result);
			} catch (Exception e) {
				XHHDLogger.getInstance().e("------The message exception: " + e.toString());
				// Network or signing errors reach getPayResultByErrCatch here, and the result is
				// then emptied, so onPostExecute also sends getPayResultByFailed: listeners get
				// both calls.
				if (list != null) {
					for (IPayStateByGone iPayState : list) {
						iPayState.getPayResultByErrCatch(e);
					}
				}
				result = "";
			}
			return result;
		}
		@Override
		protected String doInBackground(Integer... arg0) {
			return getPayState(1);
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject payjrsson = new JSONObject(result);
					// Only code "1" counts as an answered query; any other code, or a missing one
					// (optString gives ""), is reported through getPayResultByFailed.
					if (TextUtils.equals(payjrsson.optString("code"), "1")) {
						String status = payjrsson.optString("data");
						// Data "1" (logged as order created) is reported as failed; "2", "3" and
						// "4" all report success and may show the pop-up; any other value notifies
						// no listener at all.
						if (TextUtils.equals(status, "1")) {
							XHHDLogger.getInstance().i("----PayResultBySuccess: status : 生成订单");
							if (list != null) {
								for (IPayStateByGone iPayState : list) {
									iPayState.getPayResultByFailed(paramsState);
								}
							}
						} else if (TextUtils.equals(status, "2")) {
							XHHDLogger.getInstance().i("----PayResultBySuccess: status : 订单已付款");
							if (list != null) {
								for (IPayStateByGone iPayState : list) {
									iPayState.getPayResultBySuc(paramsState);
								}
							}
								onPopUp();
						} else if (TextUtils.equals(status, "3")) {
							XHHDLogger.getInstance().i("----PayResultBySuccess: status : 订单完成（回调CP成功）");
							if (list != null) {
								for (IPayStateByGone iPayState : list) {
									iPayState.getPayResultBySuc(paramsState);
								}
							}
								onPopUp();
						} else if (TextUtils.equals(status, "4")) {
							XHHDLogger.getInstance().i("----PayResultBySuccess: status : 订单完成（回调CP失败）");
							if (list != null) {
								for (IPayStateByGone iPayState : list) {
									iPayState.getPayResultBySuc(paramsState);
								}
							}
								onPopUp();
						}
					} else {
						if (list != null) {
							for (IPayStateByGone iPayState : list) {
								iPayState.getPayResultByFailed(paramsState);
							}
						}
					}
				} else {
					XHHDLogger.getInstance().i("----getPayResultByFailed:");
					if (list != null) {
						for (IPayStateByGone iPayState : list) {
							iPayState.getPayResultByFailed(paramsState);
						}
					}
				}
			} catch (Exception e) {
				XHHDLogger.getInstance().e("------The message exception: " + e.toString());
				if (list != null) {
					for (IPayStateByGone iPayState : list) {
						iPayState.getPayResultByErrCatch(e);
					}
				}
			}finally {
				mXYHttpsnc = null;
			}
		}


	private void onPopUp(){
		// The pop-up is shown only when DataCenter's isPayPopUp flag is set; PopUpTask is started
		// from the main thread on a new cached thread pool each time.
		if(DataCenter.getInstance().isPayPopUp) {
			// 弹窗
			XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					new PopUpTask(7).executeOnExecutor(Executors.newCachedThreadPool());
				}
			});
		}
	}

}
