package com.talvirio.center.sdk.listener;

/** Listener handed to PayFKTask. */
public interface PayFKListener {
}
