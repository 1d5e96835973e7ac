/*
 * User adapter that starts the channel SDK with the fusion parameters when it is constructed. It
 * forwards login, switching, extra data, exit and logout to the XhhdDalmetroSDK singleton.
 */
package com.dalmetro.sdk;

import android.app.Activity;

import com.talvirio.gamesdk.XHHDUserAdapter;
import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.utils.Arrays;

public class XhhdDalmetroUser extends XHHDUserAdapter {
	
	public XhhdDalmetroUser(Activity activity) {
		//初始化渠道SDK
		XhhdDalmetroSDK.getInstance().initSDK(XhhdFuseSDK.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// A method counts as supported only if its name appears in the inherited
		// channelSupportedMethods array.
		return (Arrays.contain(channelSupportedMethods, methodName));
	}

	@Override
	public void login() {
		XhhdDalmetroSDK.getInstance().login();
	}

	@Override	
	public void switchLogin() {
		XhhdDalmetroSDK.getInstance().switchLogin();
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		XhhdDalmetroSDK.getInstance().submitExtraData(data);
	}
	
	@Override
	public void exit() {
		XhhdDalmetroSDK.getInstance().exitSDK();
	}
	
	@Override
	public void logout() {
		XhhdDalmetroSDK.getInstance().logout();
	}

}
