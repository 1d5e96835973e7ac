/*
 * Phone verification callback with empty defaults, which MobileVerifyTask hands to
 * PhoneCodeVerifyDialog. onShanyanLoginRes is declared to throw JSONException, so its callers must
 * handle it.
 */
package com.talvirio.center.sdk.listener;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyListener {

    public void doPhoneCodeLogin(String phone) {
    }

    public void onShanyanLoginRes(String loginType,String accessToken,String phoneNum,JSONObject jsonObject,String biz) throws JSONException {}

}
