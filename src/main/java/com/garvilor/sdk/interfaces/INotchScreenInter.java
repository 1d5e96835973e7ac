/*
 * Callback that receives the top safe inset measured by NotchScreenTool.notch.
 */
package com.garvilor.sdk.interfaces;

public interface INotchScreenInter {

    void onNotchHeight(int notchHeight);

}
