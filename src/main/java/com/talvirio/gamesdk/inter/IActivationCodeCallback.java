package com.talvirio.gamesdk.inter;

/** Answer of ActivationCodeTask: the server's code and message. */
public interface IActivationCodeCallback {
    /**
     * Both the code and the message are passed as text.
     */
    void onAuthResult(String code, String msg);
}
