/*
 * A callback base for DownloadTask whose methods all do nothing, so a subclass overrides only the
 * events it needs.
 */
package com.talvirio.center.sdk.http;

import java.io.File;

public class DownloadListener {
    public void onStart() {}

    /** 进度变化 */
    public void onProgress(int percent) {}

    /** 下载成功 */
    public void onSuccess(File target) {}

    /** 下载失败 */
    public void onFailure(File target) {}

    /** 下载结束 */
    public void onFinish() {}
}
