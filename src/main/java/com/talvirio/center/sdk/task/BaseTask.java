package com.talvirio.center.sdk.task;

/** A request of the account centre, sent by start(). */
public interface BaseTask {
    /**
     * start() returns nothing, so any result must reach the caller another way.
     */
    void start();
}
