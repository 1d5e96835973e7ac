package com.talvirio.gamesdk.plugin;

/** The user plugin's methods, by the names a channel lists as supported. */
public enum MethodName {
    login, switchLogin, submitExtraData, exit, exitGameOnExit, logout, showAccountCenter;

    /** The pay plugin's methods. */
    public enum Pay {
        pay
    }
}
