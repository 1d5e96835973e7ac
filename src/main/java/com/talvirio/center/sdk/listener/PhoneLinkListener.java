/*
 * Single-method callback taking phone number, code, xyid and a JSON payload, plus an HttpListener
 * that receives the request outcome.
 */
package com.talvirio.center.sdk.listener;

import com.talvirio.center.sdk.http.HttpListener;

import org.json.JSONObject;

public interface PhoneLinkListener {

    void phoneLinkLogin(String phoneNum,String code,String xyid,JSONObject json,HttpListener httpListener);
}
