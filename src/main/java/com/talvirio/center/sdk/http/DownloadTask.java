/*
 * Downloads a URL into a target file on an AsyncTask and reports start, progress, success or
 * failure, and finish to an optional DownloadListener on the UI thread. The background step skips
 * the transfer when the existing target already matches the server's content length. Otherwise it
 * streams into a sibling ".tmp" file while a monitor thread turns that file's growing size into a
 * percentage. onPostExecute renames the temp file onto the target and reports success. It reports
 * failure, passing the target, when the background step returned null.
 */
package com.talvirio.center.sdk.http;

import com.github.kevinsawicki.http.HttpRequest;
import android.os.AsyncTask;

import com.talvirio.center.sdk.utils.Logger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTask extends AsyncTask<Void, Integer, File> {

    private String url;

    private Map<String, String> params;

    /** 下载成功后生成的文件 */
    private File target;

    /** 记录监测线程最后一次刷新UI的时间 */
    private long lastRefreshUiTime;

    private DownloadListener listener;

    public DownloadTask(String url, File target, DownloadListener listener) {
        this.url = url;
        this.target = target;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
        // Starting the clock here means the monitor's first update waits about a second, unless
        // 100% is reached sooner.
        lastRefreshUiTime = System.currentTimeMillis();
    }

    @Override
    protected File doInBackground(Void... voids) {
        try {
            // This is a GET with 30-second read and connect timeouts. A non-OK status falls
            // through to return null, and any exception is caught below, so both end in onFailure.
            final HttpRequest request = HttpRequest.get(url).readTimeout(30000).connectTimeout(30000).form(params);
            final long totalLength;
            Logger.i("->doInBackground: " + url + "?" + params);
            if (request.ok()) {
                totalLength = request.contentLength();

                // 文件大小一致时视为已下载，直接返回
                if (target.length() == totalLength) {
                    // A single 100 update is posted so that listeners still see completion when
                    // nothing is downloaded.
                    publishProgress(100);
                    return target;
                }

                // 创建文件夹及临时文件，用于存放下载的内容
                File parent = target.getParentFile();
                parent.mkdirs();
                final File file = new File(parent, target.getName() + ".tmp");
                if (file.exists()) {
                    // A leftover temp file from an earlier attempt is removed, so the size-based
                    // percentage starts from zero.
                    file.delete();
                }
                file.createNewFile();

                /*
                 * HttpRequest没有进度回调，因此另起一个线程来监测最新的下载进度
                 * */
                final AtomicBoolean received = new AtomicBoolean(false);
                final Thread thread = new Thread() {
                    public void run() {
                        while (!received.get()) {
                            // If the content length is zero this divides by zero and the monitor
                            // thread dies. The loop spins without sleeping until the file reaches
                            // 100% or the transfer has ended.
                            final int percent = (int) (file.length() * 100 / totalLength);
                            // Updates are limited to one per second, but 100 is always published
                            // so that the listener sees completion.
                            if (System.currentTimeMillis() - lastRefreshUiTime >= 1000 || percent == 100) {
                                publishProgress(percent);
                                lastRefreshUiTime = System.currentTimeMillis();
                            }
                            if (percent == 100) {
                                return;
                            }
                            try {
                                interrupt();
                            } catch (Exception e) { /* ignore */ }
                        }
                    }
                };
                thread.start();
                // request.receive(file) 通过阻塞方式接受并写入文件，监测线程每隔1秒刷新一次最新进度
                try {
                    request.receive(file);
                } finally {
                    // Setting the flag in finally stops the monitor loop whether receive completes
                    // or throws.
                    received.set(true);
                }

                // The temp file is returned, not the target; onPostExecute does the rename.
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            // Each publishProgress call above passes a single value, so values[0] is the percent.
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (file == null) {
            if (listener != null) {
                listener.onFailure(target);
                listener.onFinish();
            }
            return;
        }
        // This is a reference comparison. The early-return path hands back target itself, so only
        // the temp-file path gets renamed.
        if (target != file) {  // 表示两个地址不一样，文件格式为 .tmp
            file.renameTo(target);
        }
        if (listener != null) {
            listener.onSuccess(target);
            listener.onFinish();
        }
    }
}
