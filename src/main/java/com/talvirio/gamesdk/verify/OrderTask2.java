/*
 * Fetches a server order number for a payment and then hands the payment off. onPreExecute shows a
 * progress dialog, and doInBackground posts the signed payment, role and device fields, with the
 * user's uid and token in "extension", to the second order URL. onPostExecute hides the dialog
 * and, on code "1", either calls the pay plugin or opens the returned order page, saving the
 * payment parameters in both cases. The payParams field is filled in doInBackground and read in
 * onPostExecute, so it links the two steps.
 */
package com.talvirio.gamesdk.verify;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.inter.IPay;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.plugin.MethodName;
import com.talvirio.gamesdk.plugin.DalmetroPay;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.phone.PhoneInfoUtil;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.view.BaseFunction;
import com.talvirio.gamesdk.view.WebPageDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The single execute argument is the payment request; the String result is the raw server reply,
 * or "" when no order was requested.
 */
public class OrderTask2 extends AsyncTask<XHHDPayParams, String, String> {
	private IPay payPlugin;
	/**
	 * Set at the start of doInBackground and later mutated with the order ID and extension before
	 * being paid or saved.
	 */
	private XHHDPayParams payParams;
	private XYHttpsnc mXYHttpsnc;
	/**
	 * The same instance shows the dialog in onPreExecute and hides it in onPostExecute.
	 */
	private BaseFunction baseFunction;

	public OrderTask2(IPay payPlugin) {
		super();
		this.payPlugin = payPlugin;
		mXYHttpsnc = new XYHttpsnc();
		baseFunction = new BaseFunction();
	}

	@Override
	protected void onPreExecute() {
		XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				baseFunction.showProgressDialog(XhhdFuseSDK.getInstance().getContext(), "正在获取订单号，请稍等...");
			}
		});

	}

	@Override
	protected String doInBackground(XHHDPayParams... params) {
		String order = "";
		try {

			// Inside the try block, so calling execute without arguments is caught and gives an
			// empty order.
			this.payParams = params[0];
			// When pay is not supported, an order is requested only if isDataInited() is true;
			// otherwise order stays "" and onPostExecute just logs a failure.
			if (!XhhdFuseSDK.getInstance().isPaySupport(MethodName.Pay.pay)){
				if (DataCenter.getInstance().isDataInited()){
					order = getOrder(payParams, DataCenter.getInstance().getOrderURLV2());
				}
			}else {
				order = getOrder(payParams, DataCenter.getInstance().getOrderURLV2());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return order;
	}

	/**
	 * Requires a logged-in user: without a UserToken it returns "" before building any request.
	 */
	private String getOrder(XHHDPayParams payParams, String ORDER_URL) {
		String response = "";
		try {
			UserToken uToken = XhhdFuseSDK.getInstance().getUToken();
			if (uToken == null) {
				XHHDLogger.getInstance().setTesting(4086, 3,
						"The user now not logined. the token is null");
				XHHDLogger
						.getInstance()
						.e("The user now not logined. the token is null");
				return "";
			}

			XHHDLogger.getInstance().e("---开始请求订单---");

			Map<String, String> paramValues = new HashMap<String, String>();
			paramValues.put("cid", ""+ XhhdFuseSDK.getInstance().getCurrChannel());
			paramValues.put("gameId", DataCenter.getInstance().getAppID());
			paramValues.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));
			paramValues.put("type", "0");
			paramValues.put("model", StringUtil.getStringParameter(PhoneInfoUtil.getPhoneModel()));
			// advertisingId and method go out as empty strings, yet they are still part of the
			// signed map.
			paramValues.put("advertisingId", "");
			paramValues.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()));
			paramValues.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
			paramValues.put("udid", StringUtil.getStringParameter(DataCenter.getInstance().getUdid()));
			paramValues.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
			paramValues.put("method", "");
			paramValues.put("cpOrderId", StringUtil.getStringParameter(payParams.getCpOrderId()));
			paramValues.put("cpExtension", StringUtil.getStringParameter(payParams.getCpExtension()));
			paramValues.put("money", StringUtil.getStringParameter(payParams.getMoney()));
			paramValues.put("currency", StringUtil.getStringParameter(payParams.getCurrency()));
			paramValues.put("roleId", StringUtil.getStringParameter(payParams.getRoleId()));
			paramValues.put("roleName", StringUtil.getStringParameter(payParams.getRoleName()));
			paramValues.put("serverId", StringUtil.getStringParameter(payParams.getServerId()));
			paramValues.put("serverName", StringUtil.getStringParameter(payParams.getServerName()));
			paramValues.put("productId", StringUtil.getStringParameter(payParams.getProductId()));
			paramValues.put("productName", StringUtil.getStringParameter(payParams.getProductName()));

			// Holds the user's identity, shaped as {"uid":…,"token":…}, and is sent as the
			// "extension" field.
			JSONObject jsonO = new JSONObject();
			jsonO.put("uid", uToken.getSuid());
			jsonO.put("token", uToken.getToken());

			paramValues.put("extension", StringUtil.getStringParameter(jsonO.toString()));

			// Computed after all fields are in the map and added last, so every field except
			// "sign" is covered by the app-key signature.
			String sign = EncryptUtils.getParamsSign(paramValues, DataCenter.getInstance().getAppKey());
			paramValues.put("sign", sign);
			XHHDLogger.getInstance().setTesting(4086, 1, "=ProductName=>"+payParams.getProductName());
			XHHDLogger.getInstance().setTesting(4086, 1, "=ProductDesc=>"+payParams.getProductDesc());
			XHHDLogger.getInstance().setTesting(4086, 1, "=Price=>"+payParams.getMoney());
			XHHDLogger.getInstance().setTesting(4086, 1, "=RoleId=>"+payParams.getRoleId());
			XHHDLogger.getInstance().setTesting(4086, 1, "=RoleName=>"+payParams.getRoleName());
			XHHDLogger.getInstance().setTesting(4086, 1, "=ServerId=>"+payParams.getServerId());
			XHHDLogger.getInstance().setTesting(4086, 1, "=ServerName=>"+payParams.getServerName());
			XHHDLogger.getInstance().setTesting(4086, 1, "=Extension=>"+payParams.getExtension());
			XHHDLogger.getInstance().setTesting(4086, 1, "=cpExtension=>"+payParams.getCpExtension());
			XHHDLogger.getInstance().setTesting(4086, 1, "=CpOrderId=>"+payParams.getCpOrderId());
			XHHDLogger.getInstance().setTesting(4086, 1, "=productId=>"+payParams.getProductId());
			XHHDLogger.getInstance().setTesting(4086, 1, "=sign=>"+sign);

			// Any exception above or here leaves response as "", which onPostExecute logs as an
			// empty order.
			response = mXYHttpsnc.httpPostJson(ORDER_URL, paramValues);
			XHHDLogger.getInstance().setTesting(4086, 3, "----->>>>>>>>>The order result is "+ response);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(final String order) {

		// The whole result handling, including the web page dialog and the plugin call, is posted
		// through runOnMainThread.
		XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Hidden before any parsing, so the dialog closes on every outcome, including
				// exceptions caught below.
				baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());
				try {

					if(TextUtils.isEmpty(order)){
						XHHDLogger.getInstance().d(
								"----数据为空，下单失败-----");
					}else {
						JSONObject jsonO = new JSONObject(order);
						String code = jsonO.optString("code");
						// String comparison, so a numeric 1 also matches after optString.
						if (TextUtils.equals("1", code)) {
							// If data is missing, the next line throws and the catch only prints
							// it; no order is stored or paid.
							JSONObject jsonData = jsonO.optJSONObject("data");
							String orderID = jsonData.optString("orderNo");
							// The order number is stored on DalmetroPay before the branch, so it is
							// set even when the web path below gets an empty URL.
							DalmetroPay.getInstance().setXyOrderNo(orderID);
							// isNull is true when orderUrl is absent or JSON null, and that case
							// selects the plugin path; any other value selects the web page path.
							if (jsonData.isNull("orderUrl")){
								String extension = jsonData.optString("extension");
								// The server's order ID and extension are written into payParams
								// so the plugin and the saved copy both carry them.
								payParams.setOrderID(orderID);
								payParams.setExtension(extension);
								XHHDLogger.getInstance().setTesting(4086, 3,"获取订单号成功-------》" + orderID + "; Extension"+extension);
								XHHDLogger.getInstance().i("===========获取订单号结束===========");
								XHHDLogger.getInstance().setTesting(4086, 1,
										"获取订单号结束");
								// A null plugin only skips the pay call; the parameters are still
								// saved.
								if (payPlugin != null){
									payPlugin.pay(payParams);
								}
								saveParams(payParams);
							}else {
								String url = jsonData.optString("orderUrl");
								// An orderUrl that is present but empty does nothing past setting
								// the DalmetroPay order number: no page, no save and no plugin call.
								if (!TextUtils.isEmpty(url)){
									WebPageDialog.newInstance(url).show(XhhdFuseSDK.getInstance().getContext());
									// Only the order ID is set on this path; the payParams
									// extension keeps whatever value it had.
									payParams.setOrderID(orderID);
									saveParams(payParams);
								}
							}
						}else{
							String msg=jsonO.optString("msg");
							XHHDLogger.getInstance().d("----下单失败- msg:"+msg);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}
	/**
	 * Stores the whole payParams object under one fixed key, so each save replaces the last one.
	 * Failures are logged and never reach the caller.
	 */
	private void saveParams(XHHDPayParams params){
		String KEY = "jyxKa99";
		try{
			XHHDSharedPreferencess.saveSharedPreferencesByObject(XhhdFuseSDK.getInstance().getContext(), KEY, params);
		}catch (Exception e){
			XHHDLogger.getInstance().e("warn -> error to state:"+e.toString());
		}
	}
}
