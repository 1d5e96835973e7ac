/*
 * Gives default no-op implementations of the IUser user actions. showAccountCenter reports false.
 * The class lists five method names that subclasses can check against, while isSupportMethod is
 * left abstract, so every concrete user class must decide which calls it supports.
 */
package com.talvirio.gamesdk;

import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.inter.IUser;

public abstract class XHHDUserAdapter implements IUser {
	protected String[] channelSupportedMethods = new String[] {"login", 
	"switchLogin", "submitExtraData", "exit",
			"logout"};
	@Override
	public void login() {		
	}
	@Override
	public void loginCustom(String s) {
	}
	@Override
	public void switchLogin() {		
	}
	@Override
	public void submitExtraData(UserExtraData userExtraData) {		
	}
	@Override
	public void exit() {
	}
	@Override
	public void exitGameOnExit() {
	}
	@Override
	public void logout(){
		
	}
	@Override
	public void realNameRegister() {
		
	}
	@Override
	public void queryAntiAddiction() {
		
	}

	@Override
	public void onCustomerCenter() {
		
	}

	@Override
	public boolean showAccountCenter() {
		return false;
	}
	@Override
	 public abstract boolean isSupportMethod(String methodName);
}
