/*
 * Wraps a plugin dialog class in a real Dialog. The constructor loads the named class from
 * PluginManager's loader and calls its (Context, Dialog, Resources) constructor with this dialog.
 * The dialog's onCreate, onStart, dismiss and onStop are then forwarded to it. If construction
 * fails, the error is printed and the dialog runs with no plugin object.
 */
package com.talvirio.gamesdk.plugin.plugin_tool;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.talvirio.gamesdk.plugin.PluginManager;
import com.talvirio.plugin_framework.IPluginDialogListenter;

import java.lang.reflect.Constructor;

/**
 * * @Description: 插件Dialog基类
 */

public class ProxyDialog extends Dialog {

    private IPluginDialogListenter pluginObj;

    public ProxyDialog(final Context context, final String className) {
        super(context);
        try {
            // getDeclaredConstructor with setAccessible lets the plugin constructor be non-public.
            Constructor<?> constructor = PluginManager.getInstance().getClassLoader().loadClass(className).getDeclaredConstructor(new Class[]{Context.class, Dialog.class, Resources.class});
            constructor.setAccessible(true);
            pluginObj = (IPluginDialogListenter) constructor.newInstance(new Object[]{context, this, PluginManager.getInstance().getResource()});
            pluginObj.attach(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pluginObj != null) {
            pluginObj.onCreate(savedInstanceState);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pluginObj != null) {
            pluginObj.onStart();
        }
    }

    @Override
    public void dismiss() {
        // The plugin's dismiss runs before the real dialog is dismissed.
        if (pluginObj != null) {
            pluginObj.dismiss();
        }
        super.dismiss();

    }


    @Override
    protected void onStop() {
        super.onStop();
        if (pluginObj != null) {
            pluginObj.onStop();
        }
    }
}
