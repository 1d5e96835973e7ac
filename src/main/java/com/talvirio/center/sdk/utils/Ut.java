package com.talvirio.center.sdk.utils;

import android.content.Context;

import com.talvirio.center.sdk.utils.sp.SharePrefGet;
import com.talvirio.center.sdk.utils.sp.SharePrefSet;
import com.talvirio.center.sdk.utils.sp.SharedPrefUtil;

/**
 * Thin static facade: the short overloads go to SharedPrefUtil, the overloads taking a node name
 * and mode go to SharePrefGet and SharePrefSet.
 */
public class Ut {

	/**
	 * 存储int类型sharedperference数据
	 *
	 * @param key   要存储的key的名称
	 * @param value 要存储的int数据
	 */
	public static void setIntParam(Context context, String key, int value) {
		SharedPrefUtil.setIntParam(context, key, value);
	}

	/**
	 * 存储double类型sharedperference数据
	 *
	 * @param key   要存储的key的名称
	 * @param value 要存储的double数据
	 */
	public static void setDoubleParam(Context context, String key, double value) {
		SharedPrefUtil.setDoubleParam(context, key, value);
	}

	/**
	 * 存储String类型sharedperference数据
	 *
	 * @param key   要存储的key的名称
	 * @param value 要存储的String数据
	 */
	public static void setStringParam(Context context, String key, String value) {
		SharedPrefUtil.setStringParam(context, key, value);
	}

	/**
	 * 存储boolean类型sharedperference数据
	 *
	 * @param key   要存储的key的名称
	 * @param value 要存储的boolean数据
	 */
	public static void setBoolParam(Context context, String key, boolean value) {
		SharedPrefUtil.setBoolParam(context, key, value);
	}

	/**
	 * 存储float类型sharedperference数据
	 *
	 * @param key   要存储的key的名称
	 * @param value 要存储的float数据
	 */
	public static void setFloatParam(Context context, String key, float value) {
		SharedPrefUtil.setFloatParam(context, key, value);
	}

	/**
	 * 存储long类型sharedperference数据
	 *
	 * @param key   要存储的key的名称
	 * @param value 要存储的long数据
	 */
	public static void setLongParam(Context context, String key, long value) {
		SharedPrefUtil.setLongParam(context, key, value);
	}

	/**
	 * 获取指定名称的int类型sharedperference数据
	 *
	 * @param key      要获取的key的名称
	 * @param defValue 缺省值
	 * @return key对应的int数据
	 */
	public static int getIntParam(Context context, String key,
								  int defValue) {
		// Return the stored value, or defValue when the key is absent.
		return SharedPrefUtil.getIntParam(context, key, defValue);
	}

	/**
	 * 获取指定名称的long类型sharedperference数据
	 *
	 * @param key      要获取的key的名称
	 * @param defValue 缺省值
	 * @return key对应的long数据
	 */
	public static long getLongParam(Context context, String key,
									long defValue) {
		return SharedPrefUtil.getLongParam(context, key, defValue);
	}

	/**
	 * 获取指定名称的float类型sharedperference数据
	 *
	 * @param key      要获取的key的名称
	 * @param defValue 缺省值
	 * @return key对应的float数据
	 */
	public static float getFloatParam(Context context, String key,
									  float defValue) {
		return SharedPrefUtil.getFloatParam(context, key, defValue);
	}

	/**
	 * 获取指定名称的double类型sharedperference数据
	 *
	 * @param key      要获取的key的名称
	 * @param defValue 缺省值
	 * @return key对应的double数据
	 */
	public static double getDoubleParam(Context context, String key,
										double defValue) {
		return SharedPrefUtil.getDoubleParam(context, key, defValue);
	}

	/**
	 * 获取指定名称的boolean类型sharedperference数据
	 *
	 * @param key      要获取的key的名称
	 * @param defValue 缺省值
	 * @return key对应的boolean数据
	 */
	public static boolean getBoolParam(Context context, String key,
									   boolean defValue) {
		return SharedPrefUtil.getBoolParam(context, key, defValue);
	}

	/**
	 * 获取指定名称的String类型sharedperference数据
	 *
	 * @param key      要获取的key的名称
	 * @param defValue 缺省值
	 * @return key对应的String数据
	 */
	public static String getStringParam(Context context, String key,
										String defValue) {
		return SharedPrefUtil.getStringParam(context, key, defValue);
	}

	/**
	 * 清除指定节点
	 *
	 * @param key 要清除的key的名称
	 */
	public static void clearNode(Context context, String key) {
		// Removes only this key; other keys are kept.
		SharedPrefUtil.clearNode(context, key);
	}

	/**
	 * 获取指定名称的int类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 获取属性
	 * @param defaultValue 缺省值
	 * @param mode         文件打开方式
	 * @return key对应的int类型数据
	 */
	public static int getIntParam(Context context, String nodeName,
								  String attributeStr, int defaultValue, int mode) {
		return SharePrefGet.getIntParam(context, nodeName, attributeStr,
				defaultValue, mode);
	}

	/**
	 * 获取指定名称的long类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 获取属性
	 * @param defaultValue 缺省值
	 * @param mode         文件打开方式
	 * @return key对应的long类型数据
	 */
	public static long getLongParam(Context context, String nodeName,
									String attributeStr, long defaultValue, int mode) {
		return SharePrefGet.getLongParam(context, nodeName,
				attributeStr, defaultValue, mode);
	}

	/**
	 * 获取指定名称的char类型sharedperference存储值
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 获取属性
	 * @param defaultValue 缺省值
	 * @param mode         文件打开方式
	 * @return key对应的char类型数据
	 */
	public static char getCharParam(Context context, String nodeName,
									String attributeStr, char defaultValue, int mode) {
		return SharePrefGet.getCharParam(context, nodeName, attributeStr,
				defaultValue, mode);
	}

	/**
	 * 获取指定名称的float类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 获取属性
	 * @param defaultValue 缺省值
	 * @param mode         文件打开方式
	 * @return key对应的float类型数据
	 */
	public static float getFloatParam(Context context, String nodeName,
									  String attributeStr, float defaultValue, int mode) {
		return SharePrefGet.getFloatParam(context, nodeName, attributeStr,
				defaultValue, mode);
	}

	/**
	 * 获取指定名称的double类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 获取属性
	 * @param defaultValue 缺省值
	 * @param mode         文件打开方式
	 * @return key对应的double数据
	 */
	public static double getDoubleParam(Context context,
										String nodeName, String attributeStr, double defaultValue, int mode) {
		return SharePrefGet.getDoubleParam(context, nodeName, attributeStr,
				defaultValue, mode);
	}

	/**
	 * 获取指定名称的boolean类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 获取属性
	 * @param defaultValue 缺省值
	 * @param mode         文件打开方式
	 * @return key对应的boolean类型数据
	 */
	public static boolean getBoolParam(Context context,
									   String nodeName, String attributeStr, boolean defaultValue, int mode) {
		return SharePrefGet.getBoolParam(context, nodeName, attributeStr,
				defaultValue, mode);
	}

	/**
	 * 获取指定名称的String类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 获取属性
	 * @param defaultValue 缺省值
	 * @param mode         文件打开方式
	 * @return key对应的String数据
	 */
	public static String getStringParam(Context context,
										String nodeName, String attributeStr, String defaultValue, int mode) {
		return SharePrefGet.getStringParam(context, nodeName, attributeStr,
				defaultValue, mode);
	}

	/**
	 * <P>
	 * 函数功能：存储int类型sharedperference数据
	 * </P>
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 存储的key
	 * @param value        赋值
	 * @param mode         文件打开方式
	 */
	public static void setIntParam(Context context, String nodeName,
								   String attributeStr, int value, int mode) {
		SharePrefSet.setIntParam(context, nodeName, attributeStr, value,
				mode);
	}

	/**
	 * 存储double类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 要存储的key
	 * @param value        赋值
	 * @param mode         文件打开方式
	 */
	public static void setDoubleParam(Context context,
									  String nodeName, String attributeStr, double value, int mode) {
		SharePrefSet.setDoubleParam(context, nodeName, attributeStr,
				value, mode);
	}

	/**
	 * 存储String类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 要存储的key
	 * @param value        赋值
	 * @param mode         文件打开方式
	 */
	public static void setStringParam(Context context,
									  String nodeName, String attributeStr, String value, int mode) {
		SharePrefSet.setStringParam(context, nodeName, attributeStr,
				value, mode);
	}

	/**
	 * 存储boolean类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 要存储的key
	 * @param value        赋值
	 * @param mode         文件打开方式
	 */
	public static void setBoolParam(Context context, String nodeName,
									String attributeStr, boolean value, int mode) {
		SharePrefSet.setBoolParam(context, nodeName, attributeStr, value,
				mode);
	}

	/**
	 * 存储float类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 要存储的key
	 * @param value        赋值
	 * @param mode         文件打开方式
	 */
	public static void setFloatParam(Context context, String nodeName,
									 String attributeStr, float value, int mode) {
		SharePrefSet.setFloatParam(context, nodeName, attributeStr, value,
				mode);
	}

	/**
	 * 存储char类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 要存储的key
	 * @param value        赋值
	 * @param mode         文件打开方式
	 */
	public static void setCharParam(Context context, String nodeName,
									String attributeStr, char value, int mode) {
		SharePrefSet.setCharParam(context, nodeName, attributeStr, value,
				mode);
	}

	/**
	 * 存储long类型sharedperference数据
	 *
	 * @param context
	 * @param nodeName     文件名称
	 * @param attributeStr 要存储的key
	 * @param value        赋值
	 * @param mode         文件打开方式
	 */
	public static void setLongParam(Context context, String nodeName,
									String attributeStr, long value, int mode) {
		SharePrefSet.setLongParam(context, nodeName, attributeStr, value,
				mode);
	}
}
