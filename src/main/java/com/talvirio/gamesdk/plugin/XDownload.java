/*
 * Wraps a download plugin loaded from ChannelPluginFactory in a lazily created instance. init must
 * run before isSupport or download can do anything, and both check isPluginInited first.
 */
package com.talvirio.gamesdk.plugin;

import com.talvirio.gamesdk.inter.IDownload;
import com.talvirio.gamesdk.utils.XHHDLogger;

public class XDownload {
	private static XDownload instance;
	private IDownload downloadPlugin;

	private XDownload(){
	}

	public static XDownload getInstance(){
		if(instance == null){
			instance = new XDownload();
		}
		return instance;
	}

	public void init(){

		// Asks the factory for plugin type 6 and casts it to IDownload.
		downloadPlugin = (IDownload)ChannelPluginFactory.getInstance().initChannelPlugin(6);

	}

	public boolean isSupport(String methodName){
		if(isPluginInited()) {
			return this.downloadPlugin.isSupportMethod(methodName);
		}
		return false;
	}
	
	/**
	 * Logs the call even when no plugin is loaded; in that case isPluginInited has already logged
	 * the not-inited message.
	 */
	public void download(String url, boolean wifiOnly, boolean resumable){
		if(isPluginInited()) {
			downloadPlugin.download(url, wifiOnly, resumable);
		}
		XHHDLogger.getInstance().d("-----------user download()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------Download download()-----------");
	}

	private boolean isPluginInited(){
		if(this.downloadPlugin == null){

            XHHDLogger.getInstance().setTesting(4086, 4,
                    "The download plugin is not inited or inited failed.");

			return false;
		}
		return true;
	}
	


}
