/*
 * Keeps a registry of plugin type numbers mapped to class names and creates plugin objects by
 * reflection. loadPluginInfo fills the registry from the plugin_configs_xhhd.xml asset. Lookups
 * and the two loaders read that registry, so until it has run every lookup returns null. The class
 * also reads manifest meta-data and SDK parameters from a properties asset. It instantiates the
 * IApplicationListener classes named in meta-data and calls their attach hook. Failures are logged
 * and turned into null or an empty Bundle rather than thrown.
 */
package com.talvirio.gamesdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import com.talvirio.gamesdk.DataCenterApi;
import com.talvirio.gamesdk.XhhdParams;
import com.talvirio.gamesdk.inter.IApplicationListener;
import com.talvirio.gamesdk.utils.SDKTools;
import com.talvirio.gamesdk.utils.XHHDLogger;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 加载渠道插件工厂
 */
public class ChannelPluginFactory {


    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile ChannelPluginFactory instance;

    /**
     * Meta-data keys; newApplicationInstance reads each one to get the class name of a listener to
     * create.
     */
    private final String APP_PROXY_NAME = "XHHD_APPLICATION_PROXY_NAME";

    private final String APP_GAME_NAME = "Dalmetro_Game_Application";

    /**
     * Maps plugin type to a fully qualified class name. Only loadPluginInfo writes to it, and a
     * repeated type replaces the earlier name.
     */
    private Map<Integer, String> supportedPlugins;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops a second construction.
     */
    public static ChannelPluginFactory getInstance() {
        if (instance == null) {
            synchronized (ChannelPluginFactory.class) {
                if (instance == null) {
                    instance = new ChannelPluginFactory();
                }
            }
        }
        return instance;
    }

    private ChannelPluginFactory() {
        supportedPlugins = new HashMap<>();
    }

    public boolean isSupportPlugin(int pluginType) {
        return supportedPlugins.containsKey(pluginType);
    }

    /**
     * Returns null for any type that loadPluginInfo has not registered.
     */
    public String getPluginName(int pluginType) {
        if (supportedPlugins.containsKey(pluginType)) {
            return supportedPlugins.get(pluginType);
        }
        return null;
    }

    /**
     * Never returns null: a missing meta-data block or a NameNotFoundException both yield a new
     * empty Bundle.
     */
    public Bundle getMetaData(Context cxt) {
        try {
            ApplicationInfo ai = cxt.getPackageManager()
                    .getApplicationInfo(cxt.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            XHHDLogger.getInstance().setTesting(4086, 4,
                    "-------------------->>>>>>>>"
                            + e.toString());
        }
        return new Bundle();
    }

    public XhhdParams getSDKParams(Context context) {
        // Reads the properties asset into a key/value map and wraps it in XhhdParams.
        Map<String, String> configs = SDKTools.getAssetPropConfig(context, "developer_configs_xhhd.properties");
        return new XhhdParams(configs);
    }

    /**
     * The plugin class must declare a constructor taking one Activity. It receives DataCenterApi's
     * context, so that context must be an Activity or construction fails.
     */
    public Object initChannelPlugin(int pluginType) {
        String pluginName = getPluginName(pluginType);
        // Covers both unregistered types and registrations with an empty class name.
        if (TextUtils.isEmpty(pluginName)) {
            return null;
        }

        XHHDLogger.getInstance().e("--pluginName--" + pluginName);
        Class<?> localClass = null;
        try {
            localClass = Class.forName(pluginName);
            XHHDLogger.getInstance().e("--localClass--" + localClass);
        } catch (ClassNotFoundException e) {
            XHHDLogger.getInstance().setTesting(4086, 4,
                    "Tools-------------------->>>>>>>>"
                            + e.toString());
            return null;
        }

        Object object = null;
        try {
            Context context = DataCenterApi.getInstance().getContext();
            Constructor<?> localConstructor = localClass.getDeclaredConstructor(Activity.class);
            object = localConstructor.newInstance(context);

            XHHDLogger.getInstance().e("--object--" + object);
        } catch (Exception e) {
            XHHDLogger.getInstance().setTesting(4086, 4,
                    "->"
                            + e.toString());
            e.printStackTrace();
            return null;
        }
        return object;
    }

    /**
     * Same lookup and error handling as initChannelPlugin, but the class must have a no-argument
     * constructor.
     */
    public Object loadChannelPlugin(int pluginType) {
        String pluginName = getPluginName(pluginType);
        if (TextUtils.isEmpty(pluginName)) {
            return null;
        }

        XHHDLogger.getInstance().e("--pluginName--" + pluginName);
        Class<?> localClass = null;
        try {
            localClass = Class.forName(pluginName);
            XHHDLogger.getInstance().e("--localClass--" + localClass);
        } catch (ClassNotFoundException e) {
            XHHDLogger.getInstance().setTesting(4086, 4,
                    "Tools-------------------->>>>>>>>"
                            + e.toString());
            return null;
        }

        Object object = null;
        try {
            Constructor<?> localConstructor = localClass.getDeclaredConstructor();
            object = localConstructor.newInstance();

            XHHDLogger.getInstance().e("--object--" + object);
        } catch (Exception e) {
            XHHDLogger.getInstance().setTesting(4086, 4,
                    "->"
                            + e.toString());
            e.printStackTrace();
            return null;
        }
        return object;
    }

    /**
     * 加载第三方插件详细信息
     *
     */
    public void loadPluginInfo(Context context) {
        try {
            String xmlPlugin = SDKTools.getAssetConfigs(context, "plugin_configs_xhhd.xml");
            // Without the asset the method returns early and the registry stays as it was.
            if (xmlPlugin == null) {
                XHHDLogger.getInstance().setTesting(4086, 2,
                        "Tools-------------------->>>>>>>>fail to load plugin_config.xml");
                return;
            }

            XHHDLogger.getInstance().e("--xmlPlugins---" + xmlPlugin);

            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(xmlPlugin));
            int event = pullParser.getEventType();

            // Walks every parser event to the end of the document; only start tags named "plugin"
            // change state.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("plugin".equals(pullParser.getName())) {
                            // Attributes are read by position, not by name: the first is the class
                            // name and the second is the type. For example, a tag whose attributes
                            // are "a.b.C" then "3" stores 3 -> "a.b.C".
                            String pluginName = pullParser.getAttributeValue(0);
                            // A non-numeric type throws NumberFormatException. The general catch
                            // below handles it, which stops parsing but keeps the entries already
                            // stored.
                            int pluginType = Integer.parseInt(pullParser.getAttributeValue(1));
                            supportedPlugins.put(pluginType, pluginName);
                            XHHDLogger.getInstance().setTesting(4086, 2,
                                    "-------------------->>>>>>>>Curr Supported Plugin: " + pluginType
                                            + "; name:" + pluginName);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;

                }
                // Advancing here is what ends the loop; without it the same event would repeat
                // forever.
                event = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            XHHDLogger.getInstance().setTesting(4086, 2,
                    "Tools-------------------->>>>>>>>fail to load plugin_config.xml\n\t" + e.toString());
        } catch (IOException e) {
            XHHDLogger.getInstance().setTesting(4086, 2,
                    "Tools-------------------->>>>>>>>fail to load plugin_config.xml\n\t" + e.toString());
        } catch (Exception e) {
            XHHDLogger.getInstance().setTesting(4086, 2,
                    "Tools-------------------->>>>>>>>fail to load plugin_config.xml\n\t" + e.toString());

        }
    }

    /**
     * Adds the proxy listener first and then the game listener to the caller's list, so the list
     * is modified. It then calls onAPPAttachBaseContext on every entry in list order, including
     * entries already present. An exception from one listener skips the rest.
     */
    public void doApplicationCallBack(Application app, List<IApplicationListener> appListeners) {
        try {
            IApplicationListener proxyAppListener = newApplicationInstance(app, APP_PROXY_NAME);
            IApplicationListener gameAppListener = newApplicationInstance(app, APP_GAME_NAME);
            if (proxyAppListener != null) {
                XHHDLogger.getInstance().d("输出：proxyAppListener:" + proxyAppListener);
                appListeners.add(proxyAppListener);
            }
            if (gameAppListener != null) {
                XHHDLogger.getInstance().d("输出：gameAppListener:" + gameAppListener);
                appListeners.add(gameAppListener);
            }
            for (IApplicationListener appImpl : appListeners) {
                appImpl.onAPPAttachBaseContext(app);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefix used when a meta-data class name starts with a dot.
     */
    private static final String DEFAULT_PKG_NAME = "com.talvirio.gamesdk";

    /**
     * Returns null when the meta-data value is missing or empty, or when the class cannot be found
     * or created.
     */
    public IApplicationListener newApplicationInstance(Application app, String appNameFlag) {
        XHHDLogger.getInstance().setTesting(4086, 3,
                "--------------------newApplicationInstance() metaName:" + appNameFlag);
        String proxyAppName = SDKTools.getMetaData(app, appNameFlag);
        XHHDLogger.getInstance().setTesting(4086, 3,
                "--------------------newApplicationInstance() proxyAppName:" + proxyAppName);
        if (proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName)) {
            return null;
        }

        // A leading dot is relative to com.talvirio.gamesdk, for example ".Foo" becomes
        // "com.talvirio.gamesdk.Foo".
        if (proxyAppName.startsWith(".")) {
            XHHDLogger.getInstance().setTesting(4086, 3, "proxyAppName:" + proxyAppName);
            XHHDLogger.getInstance().setTesting(4086, 3, "DEFAULT_PKG_NAME:com.talvirio.gamesdk");
            proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
            XHHDLogger.getInstance().setTesting(4086, 3, "-->proxyAppName:" + proxyAppName);
        }
        try {
            // Requires an accessible no-argument constructor. A class that does not implement
            // IApplicationListener throws ClassCastException, which is not among the catches below
            // and propagates to the caller.
            return (IApplicationListener) Class.forName(proxyAppName).newInstance();
        } catch (ClassNotFoundException e) {
            XHHDLogger.getInstance().e("ClassNotFoundException" + e.toString());
        } catch (InstantiationException e) {
            XHHDLogger.getInstance().e("InstantiationException" + e.toString());
        } catch (IllegalAccessException e) {
            XHHDLogger.getInstance().e("IllegalAccessException" + e.toString());
        }

        return null;
    }

    /**
     * Same steps for a plain Context. Calls that pass an Application resolve to the overload
     * above, because it is the more specific one.
     */
    public IApplicationListener newApplicationInstance(Context app, String appNameFlag) {
        XHHDLogger.getInstance().setTesting(4086, 3,
                "--------------------newApplicationInstance() metaName:" + appNameFlag);
        String proxyAppName = SDKTools.getMetaData(app, appNameFlag);
        XHHDLogger.getInstance().setTesting(4086, 3,
                "--------------------newApplicationInstance() proxyAppName:" + proxyAppName);
        if (proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName)) {
            return null;
        }

        // The leading-dot rule is the same as in the Application overload, e.g. ".Foo" becomes
        // "com.talvirio.gamesdk.Foo".
        if (proxyAppName.startsWith(".")) {
            XHHDLogger.getInstance().setTesting(4086, 3, "proxyAppName:" + proxyAppName);
            XHHDLogger.getInstance().setTesting(4086, 3, "DEFAULT_PKG_NAME:com.talvirio.gamesdk");
            proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
            XHHDLogger.getInstance().setTesting(4086, 3, "-->proxyAppName:" + proxyAppName);
        }
        try {
            return (IApplicationListener) Class.forName(proxyAppName).newInstance();
        } catch (ClassNotFoundException e) {
            XHHDLogger.getInstance().e("ClassNotFoundException" + e.toString());
        } catch (InstantiationException e) {
            XHHDLogger.getInstance().e("InstantiationException" + e.toString());
        } catch (IllegalAccessException e) {
            XHHDLogger.getInstance().e("IllegalAccessException" + e.toString());
        }

        return null;
    }
}
