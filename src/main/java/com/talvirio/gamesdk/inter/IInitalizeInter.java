package com.talvirio.gamesdk.inter;

import com.talvirio.gamesdk.bean.InitalizeBean;

/** Told when /init/sdk/init has filled the InitalizeBean. */
public interface IInitalizeInter {
    /**
     * There is no failure method, so only a successful init is reported here.
     */
    void onSuccess(InitalizeBean bean);
}
