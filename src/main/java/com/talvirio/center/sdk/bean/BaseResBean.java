package com.talvirio.center.sdk.bean;

import com.talvirio.center.sdk.common.Consts;

/** The code and message every account-centre answer carries. */
public class BaseResBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** Success is code 1, or 2 for the answers that use it (Consts.REQ_SUC_2). */
    public boolean isSuc() {
        // The constants come first, so a null code gives false instead of a NullPointerException.
        return Consts.REQ_SUC.equals(code) || Consts.REQ_SUC_2.equals(code);
    }
}
