/*
 * Reads configuration bundled in the app's assets. getAssetPropConfig turns a properties asset
 * into a map of trimmed strings, and getFromAssets scans a text asset for one channel line and
 * returns the text after its equals sign.
 */
package com.talvirio.center.sdk.utils;

import android.content.Context;

import com.talvirio.center.sdk.DataCenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {


	
	/**
	 * Read Assets config Properties
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
		InputStreamReader in = null;
		BufferedReader bf = null;
		try {
			in = new InputStreamReader(context.getAssets().open(fileName));
			bf = new BufferedReader(in);
			Properties properties = new Properties();
			properties.load(bf);
			String key = null, value = null;
			Map<String, String> map = new HashMap<String, String>();
			for (Object object : properties.stringPropertyNames()) {
				key = object.toString().trim();
				value = properties.getProperty(key).trim();
				if (!map.containsKey(key)) {
					 map.put(key, value);
				}
			}
			
			return map;
		} catch (Exception e) {
			// Any failure, including a missing asset, is logged and turns into a null result
			// rather than an empty map.
			Logger.d("Tools-------------------->>>>>>>>" + e.toString());
			return null;
		}finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					Logger.d("Tools-------------------->>>>>>>>" + e.toString());
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.d("Tools-------------------->>>>>>>>" + e.toString());
				}
			}
		}
	}

	public static String getFromAssets(String fileName){
		InputStreamReader inputReader = null ;
		String result = "";
		try {

			inputReader = new InputStreamReader(DataCenter.getInstance().getActivity().getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			while((line = bufReader.readLine()) != null){
				Logger.d("==>:" + line);
				// Lines starting with ';' are skipped. The last remaining line that contains the
				// channel key decides the result; with no match, an empty string is returned.
				if(!line.startsWith(";")) {
					if(line.contains("XHHD_SID_YCHANNELB"))
					{
						Logger.d("==>:" + line);
						result = getSubStrByIndex(line, 0);
					}
				}
			}
		} catch(Exception e) {
			Logger.e("盗版信息：" + e.toString());
		}
		return result;
	}

	private static String getSubStrByIndex(String channelInfo, int $index) {

		int indexOfEachColon = channelInfo.indexOf("=");

		if ($index < 0)
			$index = 0;

		// Returns everything after the first '=': for "XHHD_SID_YCHANNELB=abc" with $index 0 that
		// is "abc". A positive $index also trims that many characters from the end.
		return channelInfo.substring(indexOfEachColon + 1, channelInfo.length() - $index);
	}
}
