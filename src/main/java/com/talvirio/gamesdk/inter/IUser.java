/*
 * Twelve user operations a channel plugin provides. showAccountCenter and isSupportMethod return a
 * boolean; isSupportMethod takes a method name.
 */
package com.talvirio.gamesdk.inter;

import com.talvirio.gamesdk.bean.UserExtraData;

/** A channel's user plugin (type 1 in plugin_configs_xhhd.xml). */
public interface IUser {
    void login();

    void loginCustom(String customData);

    void switchLogin();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void exitGameOnExit();

    void logout();

    void realNameRegister();

    void queryAntiAddiction();

    void onCustomerCenter();

    boolean showAccountCenter();

    boolean isSupportMethod(String methodName);
}
