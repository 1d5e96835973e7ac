/*
 * Declares an empty class with no fields or methods.
 */
package com.talvirio.center.sdk.dialog;

public class XYViewManager {
}
