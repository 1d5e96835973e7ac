package com.talvirio.center.sdk.bean;

/** Pay data XoSDK keeps for getPayListenerByPayFKBean. */
public class PayFKBean {
}
