package com.talvirio.center.sdk.listener;

/**
 * The result is an int code rather than a boolean, and only 0 and 1 are described.
 */
public interface InitializeListener {
    /** @param code 0 on success, 1 on failure */
    void initback(int code);
}
