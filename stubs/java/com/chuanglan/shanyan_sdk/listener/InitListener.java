/* Part of the Shanyan stand-in (see OneKeyLoginManager). */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
