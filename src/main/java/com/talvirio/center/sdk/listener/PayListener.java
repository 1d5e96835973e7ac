package com.talvirio.center.sdk.listener;

/** Kept by XoSDK.XoPay for the pay in progress. */
public interface PayListener {
}
