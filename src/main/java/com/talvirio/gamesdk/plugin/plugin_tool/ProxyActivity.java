/*
 * Hosts a plugin activity inside a real Android activity. The class named by the "xhhdClassName"
 * extra is loaded from the plugin loader, attached to this activity and given onCreate by
 * reflection. It is then registered in InsideCenter as the current plugin activity. Later
 * lifecycle calls, new intents and activity results are forwarded to it, and the registration is
 * cleared on destroy. Class and resource lookups go to PluginManager's loader and resources.
 */
package com.talvirio.gamesdk.plugin.plugin_tool;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.talvirio.gamesdk.plugin.InsideCenter;
import com.talvirio.gamesdk.plugin.PluginManager;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.plugin_framework.IPluginActivity;

import java.lang.reflect.Method;

/**
 * * @Description: 插件代理类
 */

public class ProxyActivity extends Activity {

    private IPluginActivity pluginObj;
    private String className;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The window feature and fullscreen flag are requested before super.onCreate and before
        // any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        className = getIntent().getStringExtra("xhhdClassName");
        XHHDLogger.getInstance().d("className:" + className);
        if (TextUtils.isEmpty(className)) {
            XHHDLogger.getInstance().d("className为空");
            finish();
            return;
        }
        try {
            // Uses the overridden getClassLoader, so the class comes from the plugin loader; it
            // must implement IPluginActivity.
            pluginObj = (IPluginActivity) getClassLoader().loadClass(className).getConstructor().newInstance();
            pluginObj.attach(this);
            // Activity.onCreate is protected, so it is looked up on Activity and made accessible;
            // invoke dispatches to the plugin class's own override, which needs the plugin object
            // to be an Activity.
            Method onCreateMethod = Activity.class.getDeclaredMethod("onCreate", Bundle.class);
            onCreateMethod.setAccessible(true);
            onCreateMethod.invoke(pluginObj, savedInstanceState);
            // Registration happens only after onCreate returns without throwing.
            InsideCenter.getInstance().setIPluginActivity(pluginObj);
        } catch (Exception e) {
            if (e.getClass().getSimpleName().endsWith("ClassCastException")) {
                XHHDLogger.getInstance().d("-不是插件类-");
            }
            e.printStackTrace();
        } finally {
            // If a failure leaves no plugin object, the activity closes; if it failed after
            // construction, the object stays and later lifecycle calls are still forwarded.
            if (pluginObj == null) {
                XHHDLogger.getInstance().e("跳转插件失败");
                finish();
            }
        }
    }

    @Override
    public void startActivity(final Intent intent) {
        // Every start from here relaunches ProxyActivity with only the class name copied; other
        // extras and flags of the given intent are not carried over.
        String className1 = intent.getStringExtra("xhhdClassName");
        Intent intent1 = new Intent(this, ProxyActivity.class);
        intent1.putExtra("xhhdClassName", className1);
        super.startActivity(intent1);
    }

    @Override
    public ApkClassLoader getClassLoader() {
        return PluginManager.getInstance().getClassLoader();
    }

    @Override
    public Resources getResources() {
        return PluginManager.getInstance().getResource();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pluginObj != null) {
            pluginObj.onStart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pluginObj != null) {
            pluginObj.onDestroy();
        }
        // Cleared after forwarding so InsideCenter stops routing intents here.
        InsideCenter.getInstance().setIPluginActivity(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pluginObj != null) {
            pluginObj.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pluginObj != null) {
            pluginObj.onStop();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (pluginObj != null) {
            pluginObj.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pluginObj != null) {
            pluginObj.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pluginObj != null) {
            pluginObj.onRestart();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pluginObj != null) {
            pluginObj.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returns true for every key without calling super, so default key handling, including the
        // back key, does not run here.
        return true;
    }

}
