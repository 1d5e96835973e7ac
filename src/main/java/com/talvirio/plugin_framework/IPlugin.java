package com.talvirio.plugin_framework;

/**
 * 任何插件都需要继承这个类
 */
public interface IPlugin {
}
