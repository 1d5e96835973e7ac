package com.talvirio.gamesdk.inter;

/** Answer of a pay-side request such as QueryLimitTask. */
public interface IXhhdListener {
    void onSuccess(String result);

    void onFailure(String statusCode, String msg);
}
