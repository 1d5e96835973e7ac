/* Part of the Shanyan stand-in (see OneKeyLoginManager). */
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
