/*
 * Payment adapter that forwards each pay request to the XhhdDalmetroSDK singleton and reports
 * every method name as supported.
 */
package com.dalmetro.sdk;

import android.app.Activity;

import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.inter.IPay;

public class XhhdDalmetroPay implements IPay {

	public XhhdDalmetroPay(Activity activity) {
		super();
	}
	
	@Override
	public void pay(XHHDPayParams params) {
		XhhdDalmetroSDK.getInstance().pay(params);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

}
