/*
 * Holds configuration as string key/value pairs and converts values to typed results on read. A
 * missing or empty value gives a default: an empty string for getString, 0 for getInt, and null
 * for the boxed getters. A present but malformed number makes the numeric getters throw
 * NumberFormatException.
 */
package com.talvirio.gamesdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 该类主要用来封装业务相关的参数配置，内置多种基本/包装类型等常用类型的get方法
 */
public class XhhdParams {

    /**
     * Values are stored as given, including null, and a later put with the same key replaces the
     * earlier value.
     */
    private Map<String, String> configMap = new HashMap<>();


    /**
     * 默认构造函数
     */
    public XhhdParams() {

    }

    public XhhdParams(Map<String, String> initCfg) {
        // A null map leaves the params empty. Otherwise each entry is copied in, so later changes
        // to initCfg do not reach this object.
        this();
        if (initCfg != null) {
            for (String key : initCfg.keySet()) {
                put(key, initCfg.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configMap.containsKey(key);
    }


    public void put(String key, String value) {
        configMap.put(key, value);
    }

    /* ----------------------------------------get方法---------------------------------------- */

    /**
     * 属性不存在时的缺省字符串值
     */
    public static final String DEFAULT_STRING = "";

    /**
     * 属性不存在时的缺省int值
     */
    public static final int DEFAULT_INT = 0;

    /**
     * 获取字段的字符串类型
     *
     * @param key 属性名
     * @return 属性值
     */
    public String getString(String key) {
        // Testing containsKey rather than null means a key stored with a null value returns null,
        // not DEFAULT_STRING.
        if (configMap.containsKey(key)) {
            return configMap.get(key);
        }
        return DEFAULT_STRING;
    }

    /**
     * 获取字段的整型
     *
     * @param key 属性名
     * @return 属性值
     */
    public int getInt(String key) {
        String str = getString(key);
        // Null and empty both give 0: a missing key becomes "" and then 0. The value "12" gives
        // 12, while "12.5" or " 7" throws NumberFormatException.
        return TextUtils.isEmpty(str) ? DEFAULT_INT : Integer.parseInt(str);
    }

    /**
     * 获取字段的Float类型
     *
     * @param key 属性名
     * @return 属性值
     */
    public Float getFloat(String key) {
        String str = getString(key);
        return TextUtils.isEmpty(str) ? null : Float.parseFloat(str);
    }

    /**
     * 获取字段的Double类型
     *
     * @param key 属性名
     * @return 属性值
     */
    public Double getDouble(String key) {
        String str = getString(key);
        return TextUtils.isEmpty(str) ? null : Double.parseDouble(str);
    }

    /**
     * 获取字段的Long类型
     *
     * @param key 属性名
     * @return 属性值
     */

    public Long getLong(String key) {
        String str = getString(key);
        return TextUtils.isEmpty(str) ? null : Long.parseLong(str);
    }

    /**
     * 获取字段的Boolean类型
     *
     * @param key 属性名
     * @return 属性值
     */
    public Boolean getBoolean(String key) {
        String str = getString(key);
        // Only "true" in any letter case gives TRUE. Other non-empty text such as "yes" or "1"
        // gives FALSE instead of throwing.
        return TextUtils.isEmpty(str) ? null : Boolean.parseBoolean(str);
    }

    /**
     * 获取字段的短整型
     *
     * @param key 属性名
     * @return 属性值
     */
    public Short getShort(String key) {
        String str = getString(key);
        // Accepts -32768 to 32767; "40000" throws NumberFormatException.
        return TextUtils.isEmpty(str) ? null : Short.parseShort(str);
    }

    /**
     * 获取字段的Byte类型
     *
     * @param key 属性名
     * @return 属性值
     */
    public Byte getByte(String key) {
        String str = getString(key);
        // Accepts -128 to 127, so "200" throws NumberFormatException.
        return TextUtils.isEmpty(str) ? null : Byte.parseByte(str);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Writes one key=value line per entry in HashMap iteration order, which need not match
        // insertion order.
        for (String key : configMap.keySet()) {
            stringBuilder.append(key).append("=").append(configMap.get(key)).append("\n");
        }
        return stringBuilder.toString();
    }

}
