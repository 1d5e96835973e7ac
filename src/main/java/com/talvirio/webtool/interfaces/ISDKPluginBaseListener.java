/*
 * Empty interface declaring no methods, so implementers need provide nothing.
 */
package com.talvirio.webtool.interfaces;

public interface ISDKPluginBaseListener {
}
