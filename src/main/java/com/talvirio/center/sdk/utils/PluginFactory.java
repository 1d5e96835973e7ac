/*
 * Keeps one shared factory in a nested holder class, which the JVM creates on the first
 * getInstance call. It reads two kinds of configuration: key/value pairs from a bundled properties
 * asset, and the manifest's meta-data.
 */
package com.talvirio.center.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Map;

public class PluginFactory {
	
	private PluginFactory() {
		
	}

	public static PluginFactory getInstance() {
		return PluginFactoryInstance.INSTANCE;
	}

	/**
	 * If the asset is missing or unreadable, getAssetPropConfig returns null and that null is
	 * passed to DalmeTroParams.
	 */
	public DalmeTroParams getSDKParams(Context context) {
		Map<String, String> map = SDKTools.getAssetPropConfig(context, "developer_configs_xhhd.properties");
		return new DalmeTroParams(map);
	}

	/**
	 * 获取Meta-data值
	 * @param context
	 * @return
	 */
	public Bundle getMetaData(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.d("-------------------->>>>>>>>" + e.toString());
		}
		// An unknown package name and absent meta-data both yield an empty Bundle, so this method
		// never returns null.
		return new Bundle();
	}

	public static class PluginFactoryInstance {
		private static final PluginFactory INSTANCE = new PluginFactory();
	}
}
