package com.talvirio.gamesdk.verify.interfaces;

import com.talvirio.gamesdk.bean.XHHDPayParams;

/** Told the order's state when the pay page has gone (/merge/status). */
public interface IPayStateByGone {
    void getPayResultBySuc(XHHDPayParams params);

    void getPayResultByFailed(Object msg);

    void getPayResultByErrCatch(Exception exception);
}
