/*
 * Callback that receives the height of the screen notch as an int.
 */
package com.talvirio.webtool.interfaces;

/**
 * 刘海屏
 */

public interface INotchScreenInter {
    void onNotchHeight(int height);
}
