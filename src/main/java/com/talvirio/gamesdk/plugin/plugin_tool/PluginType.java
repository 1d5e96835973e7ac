package com.talvirio.gamesdk.plugin.plugin_tool;

/**
 * * @Description: 插件加载类型
 */

public class PluginType {

}
