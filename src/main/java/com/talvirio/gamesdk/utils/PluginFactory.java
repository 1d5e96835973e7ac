/*
 * Reads the SDK's asset and manifest configuration and creates plugin and application-listener
 * objects by reflection. loadPluginInfo parses an XML asset into the supportedPlugins map, from
 * plugin type code to class name, and initPlugin later looks a type up there, so plugins can only
 * be created after loadPluginInfo has run on the shared singleton. initPlugin builds each plugin
 * through a constructor taking an Activity, passing the context held by XhhdFuseSDK. The two
 * newApplicationInstance overloads turn a manifest meta-data value into a class name and create an
 * IApplicationListener with its no-argument constructor. Every failure is logged through
 * XHHDLogger and turned into a null or empty result rather than thrown.
 */
package com.talvirio.gamesdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.XhhdParams;
import com.talvirio.gamesdk.inter.IApplicationListener;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The factory for plugin with property config
 */
@SuppressWarnings("unused")
public class PluginFactory {

    /**
     * 默认Application所在包名（相对类名的前缀）
     */
    private static final String DEFAULT_PKG_NAME = "com.talvirio.gamesdk";
    /**
     * Filled only by loadPluginInfo; a type code that appears twice keeps the class name parsed
     * last, because put replaces the earlier entry.
     */
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();
    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance.
     */
    private static volatile PluginFactory instance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        // Double-checked locking: the second check inside the lock stops two threads that both saw
        // null from each creating an instance.
        if (instance == null) {
            synchronized (PluginFactory.class) {
                if (instance == null) {
                    instance = new PluginFactory();
                }
            }
        }
        return instance;
    }


    /**
     * check the plugin is support
     *
     * @param pluginType plugin code
     * @return true for support otherwise false
     */
    private boolean isSupportPlugin(int pluginType) {
        return supportedPlugins.containsKey(pluginType);
    }

    /**
     * get the plugin name by type code
     */
    private String getPluginName(int pluginType) {
        // Returns null for an unknown type; initPlugin only calls this after isSupportPlugin has
        // returned true.
        if (supportedPlugins.containsKey(pluginType)) {
            return supportedPlugins.get(pluginType);
        }
        return null;
    }

    /**
     * 获取 Manifest中相配置的Meta-data
     */
    public Bundle getMetaData(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An application with no meta-data gives null here, so the method falls through and
            // returns an empty Bundle; callers never receive null.
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            XHHDLogger.getInstance().setTesting(4086, 4, "-------------------->>>>>>>>" + e.toString());
        }
        // Reached when the package lookup fails or there is no meta-data, giving callers an empty
        // Bundle to read from.
        return new Bundle();
    }

    /**
     * 获取配置信息
     */
    public XhhdParams getSDKParams(Context context) {
        // Reads the properties asset into a key/value map and wraps it in XhhdParams; a new
        // XhhdParams is built on each call.
        Map<String, String> configsMap = SDKTools.getAssetPropConfig(context, "developer_configs_xhhd.properties");
        return new XhhdParams(configsMap);
    }

    /**
     * Instance the specific plugin by plugin code, will return null
     * if the plugin is not support or catch exception when instancing.
     *
     * @param pluginType plugin code
     * @return Object or null
     */
    public Object initPlugin(int pluginType) {
        Class<?> localClass;
        try {
            // Every type counts as unsupported until loadPluginInfo has filled the map, so calling
            // this first always returns null.
            if (isSupportPlugin(pluginType)) {
                String pluginName = getPluginName(pluginType);
                XHHDLogger.getInstance().e("--pluginName--" + pluginName);
                localClass = Class.forName(pluginName);
                XHHDLogger.getInstance().e("--localClass--" + localClass);
            } else {
                String errorMsg = "Tools-------------------->>>>>>>>"
                        + "The config of the xhhdSDK is not support plugin type:" + pluginType;
                XHHDLogger.getInstance().setTesting(4086, 2, errorMsg);
                return null;
            }
        } catch (ClassNotFoundException e) {
            String errorMsg = "Tools-------------------->>>>>>>>" + e.toString();
            XHHDLogger.getInstance().setTesting(4086, 4, errorMsg);
            return null;
        }
        try {
            // The plugin class must declare a constructor taking exactly one Activity; a class
            // with only a no-argument constructor fails here with NoSuchMethodException, which is
            // caught below and yields null.
            Constructor<?> localConstructor = localClass.getDeclaredConstructor(new Class[]{Activity.class});
            // Reflection checks the argument against the Activity parameter, so if the SDK context
            // is not an Activity, newInstance throws IllegalArgumentException and the method
            // returns null.
            Object object = localConstructor.newInstance(new Object[]{XhhdFuseSDK.getInstance().getContext()});
            XHHDLogger.getInstance().e("--object--" + object);
            return object;
        } catch (Exception e) {
            XHHDLogger.getInstance().setTesting(4086, 4, "->" + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * parse plugin_configs_xhhd.xml and load the plugin info;
     * parsing problems are caught and logged
     */
    public void loadPluginInfo(Context context) {
        try {
            // A null result from the asset read means the file could not be loaded; the map is
            // left unchanged.
            String xmlPlugins = SDKTools.getAssetConfigs(context, "plugin_configs_xhhd.xml");
            if (xmlPlugins == null) {
                XHHDLogger.getInstance().setTesting(4086, 2, "Tools-------------------->>>>>>>>" +
                        "fail to load plugin_config.xml");
                return;
            }
            XHHDLogger.getInstance().e("--xmlPlugins---" + xmlPlugins);
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlPlugins));
            // Walks the pull-parser events until END_DOCUMENT and reacts only to plugin start
            // tags, skipping text, end tags and other elements.
            for (int type = xmlPullParser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xmlPullParser.next()) {
                if ((type == XmlPullParser.START_TAG) && ("plugin".equals(xmlPullParser.getName()))) {
                    // Attributes are read by position, not by name: the first must be the class
                    // name and the second the integer type code, so swapping them in the XML
                    // breaks parsing.
                    String name = xmlPullParser.getAttributeValue(0);
                    // A non-numeric type code throws NumberFormatException, caught by the generic
                    // handler below; parsing stops there, and plugins already stored stay in the
                    // map.
                    int pluginType = Integer.parseInt(xmlPullParser.getAttributeValue(1));
                    supportedPlugins.put(pluginType, name);
                    String curmsg = "-------------------->>>>>>>>" + "Curr Supported Plugin: " + pluginType + "; name:" + name;
                    XHHDLogger.getInstance().setTesting(4086, 2, curmsg);
                }
            }
        } catch (XmlPullParserException e) {
            XHHDLogger.getInstance().setTesting(4086, 2, "Tools-------------------->>>>>>>>" +
                    "fail to load plugin_config.xml\n\t" + e.toString());
        } catch (IOException e) {
            XHHDLogger.getInstance().setTesting(4086, 2, "Tools-------------------->>>>>>>>" +
                    "fail to load plugin_config.xml\n\t" + e.toString());
        } catch (Exception e) {
            XHHDLogger.getInstance().setTesting(4086, 2, "Tools-------------------->>>>>>>>" +
                    "fail to load plugin_config.xml\n\t" + e.toString());
        }
    }


    public IApplicationListener newApplicationInstance(Application app, String metaName) {
        XHHDLogger.getInstance().setTesting(4086, 3, "--------------------newApplicationInstance() metaName:" + metaName);
        /**
         * 通过meta-data 获得application的实例对象
         */
        String proxyAppName = SDKTools.getMetaData(app, metaName);
        XHHDLogger.getInstance().setTesting(4086, 3, "--------------------newApplicationInstance() proxyAppName:" + proxyAppName);
        // A missing or empty meta-data value means no proxy application is configured, so null is
        // returned without any reflection.
        if (proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName)) {
            return null;
        }
        // A value beginning with a dot is relative to the SDK package: ".MyApp" becomes
        // "com.talvirio.gamesdk.MyApp", while a fully qualified name is used unchanged.
        if (proxyAppName.startsWith(".")) {
            XHHDLogger.getInstance().setTesting(4086, 3, "proxyAppName:" + proxyAppName);
            XHHDLogger.getInstance().setTesting(4086, 3, "DEFAULT_PKG_NAME:" + DEFAULT_PKG_NAME);
            proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
            XHHDLogger.getInstance().setTesting(4086, 3, "-->proxyAppName:" + proxyAppName);
        }
        try {
            // Needs an accessible no-argument constructor; a class that does not implement
            // IApplicationListener throws ClassCastException, which none of the catches below
            // handle, so it reaches the caller.
            return (IApplicationListener) Class.forName(proxyAppName).newInstance();
        } catch (ClassNotFoundException e) {
            XHHDLogger.getInstance().setTesting(4086, 4, "ClassNotFoundException" + e.toString());
            XHHDLogger.getInstance().e("ClassNotFoundException" + e.toString());
            return null;
        } catch (InstantiationException e) {
            XHHDLogger.getInstance().e("InstantiationException" + e.toString());
            XHHDLogger.getInstance().setTesting(4086, 4, "InstantiationException" + e.toString());
            return null;
        } catch (IllegalAccessException e) {
            XHHDLogger.getInstance().e("IllegalAccessException" + e.toString());
            XHHDLogger.getInstance().setTesting(4086, 4, "IllegalAccessException" + e.toString());
            return null;
        }
    }

    /**
     * Same lookup, package prefixing and instantiation as the Application overload, but it reads
     * the meta-data through any Context.
     */
    public IApplicationListener newApplicationInstance(Context context, String metaName) {
        XHHDLogger.getInstance().setTesting(4086, 3, "--------------------newApplicationInstance() metaName:" + metaName);
        /**
         * 通过meta-data 获得application的实例对象
         */
        String proxyAppName = SDKTools.getMetaData(context, metaName);
        XHHDLogger.getInstance().setTesting(4086, 3, "--------------------newApplicationInstance() proxyAppName:" + proxyAppName);
        if (proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName)) {
            return null;
        }
        if (proxyAppName.startsWith(".")) {
            XHHDLogger.getInstance().setTesting(4086, 3, "proxyAppName:" + proxyAppName);
            XHHDLogger.getInstance().setTesting(4086, 3, "DEFAULT_PKG_NAME:" + DEFAULT_PKG_NAME);
            proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
            XHHDLogger.getInstance().setTesting(4086, 3, "-->proxyAppName:" + proxyAppName);
        }
        try {
            return (IApplicationListener) Class.forName(proxyAppName).newInstance();
        } catch (ClassNotFoundException e) {
            XHHDLogger.getInstance().setTesting(4086, 4, "ClassNotFoundException" + e.toString());
            XHHDLogger.getInstance().e("ClassNotFoundException" + e.toString());
            return null;
        } catch (InstantiationException e) {
            XHHDLogger.getInstance().e("InstantiationException" + e.toString());
            XHHDLogger.getInstance().setTesting(4086, 4, "InstantiationException" + e.toString());
            return null;
        } catch (IllegalAccessException e) {
            XHHDLogger.getInstance().e("IllegalAccessException" + e.toString());
            XHHDLogger.getInstance().setTesting(4086, 4, "IllegalAccessException" + e.toString());
            return null;
        }
    }


}
