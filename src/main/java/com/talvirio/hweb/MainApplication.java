/*
 * Builds a static list of relative asset paths on a background thread at startup, and records the
 * screen size in static fields when the application is created. The thread reads a bundled JSON
 * object. Keys ending in "/" are treated as directories, and each key in their nested object is
 * appended to the directory key. Any other key is taken as a path by itself, and all values are
 * read and dropped. A fixed set of font, image and script paths is then added. The list is filled
 * asynchronously, so code that reads it must not assume it is complete until the thread ends.
 */
package com.talvirio.hweb;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.JsonReader;

import com.talvirio.webtool.BaseApplication;
import com.talvirio.webtool.encrypt.SDKPluginManager;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class MainApplication extends BaseApplication {
    /**
     * Pixel size of the display, set in onCreate and zero before that; SplashActivity reads both
     * values to choose its video.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Relative asset paths appended by the thread started in attachBaseContext; the list is shared
     * static state, not a per-instance copy.
     */
    public static List<String> list = new ArrayList<>();

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);

        // Parsing runs on a new thread, so attachBaseContext returns before the list is filled.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    InputStream inputStream = MainApplication.this.getAssets().open("res_1615777020916.json",0);
                    // available() is taken as the whole length of the asset; readFully reads
                    // until the buffer is full.
                    byte[] bytes = new byte[inputStream.available()];
                    new DataInputStream(inputStream).readFully(bytes);
                    inputStream.close();
                    String resultJson = new String(bytes, "UTF-8");

                    StringReader stringReader = new StringReader(resultJson);
                    JsonReader reader = new JsonReader(stringReader);
                    // The asset's root must be a JSON object; any other root throws, and control
                    // skips straight to the finally block.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String data = reader.nextName();
                        // The last character of the key decides its kind. An empty key makes
                        // substring throw, which the outer catch turns into the end of parsing.
                        String substring = data.substring(data.length() - 1, data.length());

                        // Example: key "img/" with nested {"a.png": "x", "b.png": "y"} adds
                        // "img/a.png" and "img/b.png", while key "index.js" with a string value
                        // adds "index.js".
                        if (TextUtils.equals("/", substring)) {
                            try {
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String name = reader.nextName();
                                    list.add(data + name);
                                    // The value is read only to move the reader on; the nested
                                    // name alone forms the path.
                                    reader.nextString();
                                }
                                reader.endObject();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            list.add(data);
                            // A flat entry must have a string value; the value itself is
                            // discarded.
                            reader.nextString();
                        }
                    }
                    reader.endObject();
                    reader.close();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    String tempFileName = "functiontitle.ttf";
                    list.add(tempFileName);
                    tempFileName = "preload.png";
                    list.add(tempFileName);
                    tempFileName = "libs/md5.js";
                    list.add(tempFileName);
                    tempFileName = "libs/min/jszip.min.js";
                    list.add(tempFileName);
                    tempFileName = "libs/min/jszip-utils.min.js";
                    list.add(tempFileName);
                    tempFileName = "libs/min/laya.ani.min.js";
                    list.add(tempFileName);
                    tempFileName = "libs/min/laya.core.min.js";
                    list.add(tempFileName);
                    tempFileName = "libs/min/laya.filter.min.js";
                    list.add(tempFileName);
                    tempFileName = "libs/min/laya.html.min.js";
                    list.add(tempFileName);
                    tempFileName = "libs/min/laya.ui.min.js";
                    list.add(tempFileName);
                    tempFileName = "libs/min/laya.webgl.min.js";
                    list.add(tempFileName);
                }
            }
        }).start();
    }

    /**
     * Treats any name containing a dot as a file, so "libs/md5.js" gives true and "img/" gives
     * false.
     */
    private boolean isFileByName(String data){
        if(data.contains(".")){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 广点通初始化
        SDKPluginManager.getInstance().initGDTAction("YOUR_USER_ACTION_SET_ID", "YOUR_APP_SECRET_KEY", "hlwh5_and_and_xytf_01");


        // The metrics are taken once, at application creation, so they reflect the orientation at
        // that moment.
        DisplayMetrics dm  = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
