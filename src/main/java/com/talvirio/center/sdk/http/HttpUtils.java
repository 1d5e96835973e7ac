/*
 * Static entry points that check their input and then hand the work to HttpTask or DownloadTask.
 * Each task runs on a newly created cached thread pool instead of AsyncTask's default serial
 * executor. When input is invalid, no task is created and the listener, if present, is told of the
 * failure and then of the finish, synchronously on the calling thread.
 */
package com.talvirio.center.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.center.sdk.utils.UtilTools;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executors;

public class HttpUtils {

    public static void post(Context mContext, String url, Map<String, String> params, HttpListener listener) {

        // TextUtils.isEmpty covers both null and "", so either one reports "url is null" and then
        // onHttpFinish without sending anything.
        if (TextUtils.isEmpty(url)) {
            if (null != listener) {
                listener.onHttpException("url is null");
                listener.onHttpFinish();
            }
            return;
        }
        HttpTask httpTask = new HttpTask(mContext, url, params, listener);
        //使用该方法可以让所有调用HttpUtils的异步请求都可以同时进行，
        httpTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Same as the Context overload, but it builds HttpTask without a Context.
     */
    public static void post(String url, Map<String, String> params, HttpListener listener) {

        if (TextUtils.isEmpty(url)) {
            if (null != listener) {
                listener.onHttpException("url is null");
                listener.onHttpFinish();
            }
            return;
        }
        HttpTask httpTask = new HttpTask(url, params, listener);
        //使用该方法可以让所有调用HttpUtils的异步请求都可以同时进行，
        httpTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public static void download(String url, File file, DownloadListener listener) {

        // Any one of these fails the download early: no SD card, a null target file, or an empty
        // url. onFailure receives the file argument as given, so it may be null.
        if (!UtilTools.existSDCard() || null == file || TextUtils.isEmpty(url)) {
            if (null != listener) {
                listener.onFailure(file);
                listener.onFinish();
            }
            return;
        }

        DownloadTask download = new DownloadTask(url, file, listener);

        download.executeOnExecutor(Executors.newCachedThreadPool());

    }

}
