/*
 * Requests a payment order from the server for the signed-in user and turns the reply into an
 * XHHDOrderBean. getOrder reads the current UserToken, gathers channel, device and purchase fields
 * into a string map, signs that map with the app key, posts it to the given URL through XYHttpsnc,
 * and hands the reply text to parseOrderNoResult. Failures along the way, from a missing token to
 * an unusable reply, end in a null return instead of an exception.
 */
package com.talvirio.gamesdk.utils;

import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.XHHDOrderBean;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.phone.PhoneInfoUtil;
import com.talvirio.gamesdk.verify.UserToken;
import com.talvirio.gamesdk.verify.XYHttpsnc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DalmetroOrderUtils {
	
	public static final String ORDER_PRIKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYZ3S47iGtBGhBhsClrbvTZD8V2T5wtCqO/SkwACN76dQPhvjeyKQlWS+xy8mH3UXGgw8qLWGR2AWY+5MCVMeCa9TUOT1EJY+omILHn8kgaJ3ao+NjNZlnvYm/i5+LRg6WqoAI/SvakMAE0aiSkjIKq23EDMn9gL6qS1+aVnQFQIDAQAB";

	/**
	 * Returns null when no user token exists, when a step throws, or when the reply is empty or
	 * carries a code other than 1. Otherwise it returns the bean built from the reply's data
	 * object.
	 */
	public static XHHDOrderBean getOrder(XHHDPayParams params,String ORDERURL){
		try {
			UserToken uToken = XhhdFuseSDK.getInstance().getUToken();
			// Checked first so that no request is built or sent for a signed-out user; the token's
			// uid and token are also needed further down for the extension field.
			if(uToken==null){
				XHHDLogger.getInstance().setTesting(4086, 3, "The user now not logined. the token is null");
				XHHDLogger.getInstance().e("The user now not logined. the token is null");
				return null;
			}
			
			XHHDLogger.getInstance().e("---开始请求订单---");
			
			Map<String, String> maps=new HashMap<String, String>();
			maps.put("cid",XhhdFuseSDK.getInstance().getCurrChannel()+"");
	    	maps.put("gameId", DataCenter.getInstance().getAppID()+"");
	    	maps.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));
	    	// Fixed and empty entries such as type "0", advertisingId and method are still put in
	    	// the map, so they are part of the data given to the signing call and of the request
	    	// body.
	    	maps.put("type", "0");
	    	maps.put("model", StringUtil.getStringParameter(PhoneInfoUtil.getPhoneModel()));
	    	maps.put("advertisingId", "");
	    	maps.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()));
	    	maps.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
	    	maps.put("udid", StringUtil.getStringParameter(DataCenter.getInstance().getUdid()));
	    	maps.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
	    	maps.put("method", "");
	    	maps.put("cpOrderId", StringUtil.getStringParameter(params.getCpOrderId()));
	    	maps.put("cpExtension", StringUtil.getStringParameter(params.getCpExtension()));
	    	maps.put("money", StringUtil.getStringParameter(params.getMoney()));
	    	maps.put("currency", StringUtil.getStringParameter(params.getCurrency()));
	    	maps.put("roleId", StringUtil.getStringParameter(params.getRoleId()));
	    	maps.put("roleName", StringUtil.getStringParameter(params.getRoleName()));
	    	maps.put("serverId", StringUtil.getStringParameter(params.getServerId()));
	    	maps.put("serverName", StringUtil.getStringParameter(params.getServerName()));
	    	maps.put("productId", StringUtil.getStringParameter(params.getProductId()));
	    	maps.put("productName", StringUtil.getStringParameter(params.getProductName()));
	    	// The extension field carries the user's identity as a JSON string, e.g.
	    	// {"uid":"…","token":"…"}. The caller's own params.getExtension() is not sent here; it
	    	// is only logged below.
	    	JSONObject ext=new JSONObject();
	    	ext.put("uid", uToken.getSuid());
	    	ext.put("token", uToken.getToken());
	    	maps.put("extension", StringUtil.getStringParameter(ext.toString()));
	    	// The sign is computed over every entry put so far and only then added under "sign",
	    	// so the signature is not part of its own input. A new field must be put before this
	    	// line to be covered by it.
	    	String sign=EncryptUtils.getParamsSign(maps, DataCenter.getInstance().getAppKey());
	    	maps.put("sign", sign);
	    	
	    	// Test-log entries under code 4086 at level 1 echo the order fields and the computed
	    	// sign.
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=ProductName=>" + params.getProductName());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=ProductDesc=>" + params.getProductDesc());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=Price=>" + params.getMoney());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=RoleId=>" + params.getRoleId());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=RoleName=>" + params.getRoleName());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=ServerId=>" + params.getServerId());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=ServerName=>" + params.getServerName());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=Extension=>" + params.getExtension());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=cpExtension=>" + params.getCpExtension());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=CpOrderId=>" + params.getCpOrderId());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=productId=>" + params.getProductId());
	    	XHHDLogger.getInstance().setTesting(4086, 1, "=sign=>" + sign);
	    	
	    	XYHttpsnc xyHttpsnc=new XYHttpsnc();
	    	// The full map, sign included, is posted to ORDERURL, and the reply text is logged
	    	// before parsing.
	    	String okResult = xyHttpsnc.httpPostJson(ORDERURL, maps);
	    	XHHDLogger.getInstance().setTesting(4086, 3, "----->>>>>>>>>The order result is "+okResult);
	    	return parseOrderNoResult(okResult);
		} catch (Exception e) {
			e.printStackTrace();
			XHHDLogger.getInstance().setTesting(4086, 3, "----->>>>>>>>>The order result is : " + e.toString() + " :getOrder error");
		}
		return null;
	}
	
	
	/**
	 * 解析订单号
	 */
	private static XHHDOrderBean parseOrderNoResult(String result) {
		// Expects a reply shaped like {"code":1,"data":{...}}. It returns null for an empty reply,
		// a code other than 1, or JSON that fails to parse.
		try {
			if (TextUtils.isEmpty(result)) {
				XHHDLogger.getInstance().d("----XHHDOrderBean为null-----");
				return null;
			}
			
			JSONObject obj = new JSONObject(result);
			// optInt yields 0 when code is missing or not numeric, so such replies count as
			// failures; only a code of exactly 1 succeeds.
			int state=obj.optInt("code");
			if(state!=1){
				XHHDLogger.getInstance().setTesting(4086, 3, "---->>>>>>>>get order failed. the state is :" + state);
				return null;
			}
			// getJSONObject throws when data is absent or is not an object, and the catch below
			// turns that into null.
			JSONObject order = obj.getJSONObject("data");
			// optString gives an empty string for a missing field. checkY goes into the bean's
			// check value and orderUrl goes into others.
			String extension = order.optString("extension");
			String orderNo = order.optString("orderNo");
			String sign= order.optString("checkY");
			String flag = order.optString("flag");
			String others = order.optString("orderUrl");
			XHHDLogger.getInstance().setTesting(4086, 3, "---->>>>>>>>get order success. the info flag is :" + flag +"\t check:"+sign);
			XHHDOrderBean bean=new XHHDOrderBean();
			bean.setFlag(flag);
			bean.setCheckY(sign);
			bean.setExtension(extension);
			bean.setOrder(orderNo);
			bean.setOthers(others);
			return bean;
	     } catch (Exception e) {
	         e.printStackTrace();
	         return null;
	     }
	}
}
