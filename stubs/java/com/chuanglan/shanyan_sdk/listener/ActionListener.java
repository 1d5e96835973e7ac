/* Part of the Shanyan stand-in (see OneKeyLoginManager). */
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int code, int action, String result);
}
