package com.talvirio.gamesdk.utils;

/** What DalmetroHttpUtils.httpPost got: the status code and body, or the exception. */
public class HttpResult {
    public int statuCode;
    public String result;
    public Exception excep;
}
