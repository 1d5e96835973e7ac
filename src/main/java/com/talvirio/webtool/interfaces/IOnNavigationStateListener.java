/*
 * Callback reporting whether the navigation bar is shown, and its height.
 */
package com.talvirio.webtool.interfaces;

public interface IOnNavigationStateListener {
    void onNavigationState(boolean isShow, int barheight);
}
