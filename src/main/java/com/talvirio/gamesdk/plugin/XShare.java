/*
 * Routes share requests (text, single or multiple pictures, videos, audio, and generic files) to a
 * channel IShare plugin when one was created by init(), and otherwise builds Android ACTION_SEND
 * or ACTION_SEND_MULTIPLE chooser intents itself. For file shares the built-in path first resolves
 * a Uri. On API 24 and above it looks the path up in MediaStore, inserting a row or using
 * FileProvider if needed. Below 24 it uses a file Uri. forceGetFileUri is the last resort. The
 * singleton holds the plugin as its only state, so calls made before init() always take the
 * built-in path. The exception is share(ShareParams), which has no fallback.
 */
package com.talvirio.gamesdk.plugin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.talvirio.gamesdk.DataCenterApi;
import com.talvirio.gamesdk.bean.ShareParams;
import com.talvirio.gamesdk.inter.IShare;
import com.talvirio.gamesdk.utils.XHHDLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享插件
 */
public class XShare {

    /**
     * volatile pairs with the double-checked locking in getInstance so another thread never sees a
     * partly constructed instance.
     */
    private static volatile XShare instance;

    /**
     * Null until init() gets a plugin from the factory; every share method tests it through
     * isPluginInited and uses the built-in intents while it is null.
     */
    private IShare sharePlugin;

    private XShare() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both passed the first check from each creating one.
     */
    public static XShare getInstance() {
        if (instance == null) {
            synchronized ((XShare.class)) {
                if (instance == null) {
                    instance = new XShare();
                }
            }
        }
        return instance;
    }

    public void init() {
        // The factory result is cast straight to IShare; if the factory yields null the field
        // stays null and all shares keep using the fallback intents.
        sharePlugin = (IShare) ChannelPluginFactory.getInstance().initChannelPlugin(4);
    }

    /**
     * 是否支持该方法
     *
     * @param methodName
     * @return
     */
    public boolean isSupport(String methodName) {
        // With no plugin every method name is reported unsupported.
        if (isPluginInited()) {
            return sharePlugin.isSupportMethod(methodName);
        }
        return false;
    }

    /**
     * Without a plugin the params are dropped and only the log lines below run.
     */
    public void share(ShareParams params) {
        if (isPluginInited()) {
            sharePlugin.share(params);
        }

        XHHDLogger.getInstance().d("-----------user share()-----------");
        XHHDLogger.getInstance().setTesting(4086, 3, "-----------DalmetroShare share()-----------");
    }

    /**
     * 分享文本
     * @param shareText
     * @param title
     */
    public void shareText(String shareText,String title){
        // TextUtils.isEmpty rejects both null and "", so neither the plugin nor the chooser sees
        // empty text.
        if (TextUtils.isEmpty(shareText)){
            XHHDLogger.getInstance().e("---- text为空，文本为空，不能分享---");
            return;
        }
        // Any exception from the plugin or from startActivity, such as no activity handling
        // text/plain, is printed and swallowed; the caller gets no failure signal.
        try {
            if (isPluginInited()){
                sharePlugin.shareText(shareText,title);
            }else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT,shareText);
                intent.putExtra(Intent.EXTRA_SUBJECT,title);
                Context context =  DataCenterApi.getInstance().getContext();
                context.startActivity(Intent.createChooser(intent,"分享文本"));
            }
            XHHDLogger.getInstance().d("-----------分享文本-----------");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 分享图片
     * @param file
     */
    public void sharePicture(File file,String description){
        if (file == null){
            XHHDLogger.getInstance().e("----File 为空，图片为空，不能分享---");
            return;
        }
        // Fetched before the plugin check but only used by the fallback branch.
        Activity context = DataCenterApi.getInstance().getContext();
        if (isPluginInited()){
            sharePlugin.sharePicture(file,description);
        }else {
            try {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= 24){
                    uri = getImageContentUri(context,file);
                }else {
                    uri = Uri.fromFile(file);
                }
                if (uri == null) {
                    uri = forceGetFileUri(file);
                }
                // forceGetFileUri yields null only if it threw; in that case nothing is shared.
                if (uri == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser picks the target later, so read access is granted ahead of time to
                // every package whose activity can receive this intent; MATCH_DEFAULT_ONLY limits
                // the list to activities that accept the default category, as startActivity
                // requires.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                context.startActivity(Intent.createChooser(intent, "分享图片"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Logged whether the plugin or the fallback ran, and also when the fallback caught an
        // exception.
        XHHDLogger.getInstance().d("-----------分享图片-----------");
    }
    /**
     * 分享单个视频
     * @param file
     * @param description
     */
    public void shareVideo(File file,String description){
        if (file == null){
            XHHDLogger.getInstance().e("----File 为空，视频为空，不能分享---");
            return;
        }

        Activity context = DataCenterApi.getInstance().getContext();
        if (isPluginInited()){
            sharePlugin.shareVideo(file,description);
        }else {

            try {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= 24){
                    // Same lookup chain as pictures, but against the video table.
                    uri = getVideoContentUri(context,file);
                }else {
                    uri = Uri.fromFile(file);
                }
                if (uri == null) {
                    uri = forceGetFileUri(file);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same per-package read grant as sharePicture, needed because the chosen app is
                // not known yet.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                context.startActivity(Intent.createChooser(intent, "分享视频"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        XHHDLogger.getInstance().d("-----------视频分享-----------");
    }

    /**
     * 分享单个音频
     * @param file
     * @param description
     */
    public void shareAudio(File file,String description){
        if (file == null){
            XHHDLogger.getInstance().e("----File 为空，音频为空，不能分享---");
            return;
        }
        Activity context = DataCenterApi.getInstance().getContext();
        if (isPluginInited()){
            sharePlugin.shareAudio(file,description);
        } else {
            try {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= 24){
                    // getAudioContentUri has no FileProvider step, so a file that is neither found
                    // nor insertable in the audio table falls straight through to forceGetFileUri.
                    uri = getAudioContentUri(context,file);
                }else {
                    uri = Uri.fromFile(file);
                }
                if (uri == null) {
                    uri = forceGetFileUri(file);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    // Grants read access to each candidate receiver, as in sharePicture.
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                context.startActivity(Intent.createChooser(intent, "分享音频"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        XHHDLogger.getInstance().d("-----------音频分享-----------");
    }
    /**
     * 分享多个图片
     * @param files
     * @param description
     */
    public void sharePictureList(List<File> files,String description){
        // A null or empty list is rejected before the plugin is consulted.
        if (files == null || files.size() == 0){
            XHHDLogger.getInstance().e("---- files为空，图片为空，不能分享---");
            return;
        }
        Activity context = DataCenterApi.getInstance().getContext();
        if (isPluginInited()){
            sharePlugin.sharePictureList(files,description);
        }else {

            try {
                // On API 24 and above, each file goes through getImageContentUri; a null result is
                // left out.
                ArrayList<Uri> imageFileUri = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= 24){
                    for (File file:files){
                        Uri uri = getImageContentUri(context,file);
                        if (uri != null) {
                            imageFileUri.add(uri);
                        }
                    }
                }else {
                    for (File file:files){
                        // Below API 24 every file is added without any lookup, so the list always
                        // matches the input size here.
                        imageFileUri.add(Uri.fromFile(file));
                    }
                }
                // Only reachable as empty on API 24 and above when every lookup returned null;
                // list shares have no forceGetFileUri fallback.
                if (imageFileUri.size() == 0) {
                    return;
                }
                // ACTION_SEND_MULTIPLE expects EXTRA_STREAM as an ArrayList of Uri, which
                // putParcelableArrayListExtra supplies.
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                // Multi-share grants read access through the intent flag instead of per-package
                // grantUriPermission calls.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageFileUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(intent, "分享多张图片"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        XHHDLogger.getInstance().d("-----------分享多张图片--------");
    }
    /**
     * 分享多个视频
     * @param files
     * @param description
     */
    public void shareVideoList(List<File> files,String description){
        if (files == null || files.size() == 0){
            XHHDLogger.getInstance().e("---- files为空，视频为空，不能分享---");
            return;
        }
        if (isPluginInited()){
            sharePlugin.shareVideoList(files,description);
        }else {
            try {
                ArrayList<Uri> videoFileUri = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= 24){
                    for (File file:files){
                        // The context is fetched from DataCenterApi on each use rather than held
                        // in a local as sharePictureList does.
                        Uri uri = getVideoContentUri(DataCenterApi.getInstance().getContext(),file);
                        if (uri != null) {
                            videoFileUri.add(uri);
                        }
                    }
                }else {
                    for (File file:files){
                        videoFileUri.add(Uri.fromFile(file));
                    }
                }
                // Empty only when every video lookup failed on API 24 and above; then no chooser
                // is shown.
                if (videoFileUri.size() == 0) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videoFileUri);
                // setFlags replaces all flags, so it must run before addFlags; in the reverse
                // order the read grant added on the next line would be wiped out.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                DataCenterApi.getInstance().getContext().startActivity(Intent.createChooser(intent, "分享视频"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        XHHDLogger.getInstance().d("-----------分享多个视频--------");
    }

    /**
     * 分享多个音频
     * @param files
     * @param description
     */
    public void shareAudioList(List<File> files,String description){
        if (files == null || files.size() == 0){
            XHHDLogger.getInstance().e("---- files为空，音频为空，不能分享---");
            return;
        }
        if (isPluginInited()){
            sharePlugin.shareAudioList(files,description);
        }else {
            try {
                ArrayList<Uri> audioFileUri = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= 24){
                    for (File file:files){
                        Uri uri = getAudioContentUri(DataCenterApi.getInstance().getContext(),file);
                        if (uri != null) {
                            audioFileUri.add(uri);
                        }
                    }
                }else {
                    for (File file:files){
                        audioFileUri.add(Uri.fromFile(file));
                    }
                }

                if (audioFileUri.size() == 0) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("audio/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, audioFileUri);
                // As in shareVideoList, setFlags comes before addFlags so the read-permission flag
                // survives.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                DataCenterApi.getInstance().getContext().startActivity(Intent.createChooser(intent, "分享音频"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        XHHDLogger.getInstance().d("-----------分享多个音频--------");

    }

    /**
     * 分享文件
     * @param file
     */
    public void shareFile(File file){
        // Unlike the list methods there is no isEmpty check; only a null File is rejected.
        if (file == null){
            XHHDLogger.getInstance().e("----File 为空，文件为空，不能分享---");
            return;
        }
        if (isPluginInited()){
            sharePlugin.shareFile(file);
        } else {
            try {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= 24){
                    // getFileContentUri only queries the generic files table and never inserts, so
                    // a file MediaStore has not indexed comes back null and goes to
                    // forceGetFileUri.
                    uri = getFileContentUri(DataCenterApi.getInstance().getContext(),file);
                }else {
                    uri = Uri.fromFile(file);
                }
                if (uri == null) {
                    uri = forceGetFileUri(file);
                }
                if (uri == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                //如果不确定文件类型，可以用*/*
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Read access is given only through the intent flag; no per-package grants are
                // made for generic files.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                DataCenterApi.getInstance().getContext().startActivity(Intent.createChooser(intent, "分享文件"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        XHHDLogger.getInstance().d("-----------分享文件--------");

    }

    /**
     * 根据文件路径 获取图片在内容提供者中的路径 content://media/external/images/media/58712
     * @param context
     * @param imageFile
     * @return
     */
    private Uri getImageContentUri(Context context, File imageFile) {
        // Resolves a content Uri in up to three steps: find an existing images row whose DATA
        // column equals the absolute path, else insert a row with that path, else ask
        // FileProvider. An exception at any step is printed and whatever Uri was already set,
        // often null, is returned.
        Uri uri = null;
        try {
            String filePath = imageFile.getAbsolutePath();
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{MediaStore.Images.Media._ID},MediaStore.Images.Media.DATA+"=? ",new String[]{filePath},null);
            if (cursor != null) {
                // Only the first row is used if several rows share the same path.
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    Uri baseUri = Uri.parse("content://media/external/images/media");
                    uri = Uri.withAppendedPath(baseUri,"" + id);
                }
                cursor.close();
            }
            // 如果内容提供者中没有图片，就把图片插入到内容提供者中
            if (uri == null){
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA,filePath);
                // The inserted row carries only the file path; insert may return null, which moves
                // on to FileProvider.
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
            }
            if (uri == null){
                // The authority is the app package name plus ".fileProvider" and must match a
                // provider declared in the manifest, or getUriForFile throws
                // IllegalArgumentException, caught below, leaving the result null.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",imageFile);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  uri;
    }
    /**
     * 根据文件路径 获取视频在内容提供者中的路径 content://media/external/video/media/58712
     * @param context
     * @param videoFile
     * @return
     */
    private Uri getVideoContentUri(Context context, File videoFile) {
        // Same three-step lookup, insert, then FileProvider chain as getImageContentUri, using the
        // video table and base path.
        Uri uri = null;
        try {
            String filePath = videoFile.getAbsolutePath();
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,new String[]{MediaStore.Video.Media._ID},MediaStore.Video.Media.DATA+"=?",new String[]{filePath},null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    Uri baseUri = Uri.parse("content://media/external/video/media");
                    uri = Uri.withAppendedPath(baseUri,"" + id);
                }
                cursor.close();
            }
            // 如果内容提供者中没有视频，就把视频插入到内容提供者中
            if (uri == null){
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA,filePath);
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values);
            }
            if (uri == null){
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",videoFile);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  uri;
    }
    /**
     * 根据文件路径 获取音频在内容提供者中的路径 content://media/external/audio/media/58712
     * @param context
     * @param audioFile
     * @return
     */
    private Uri getAudioContentUri(Context context, File audioFile) {
        // Looks up or inserts in the audio table only; unlike the image and video helpers it has
        // no FileProvider step, so a failed insert returns null.
        Uri uri = null;
        try {
            String filePath = audioFile.getAbsolutePath();
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,new String[]{MediaStore.Audio.Media._ID},MediaStore.Audio.Media.DATA+"=? ",new String[]{filePath},null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    Uri baseUri = Uri.parse("content://media/external/audio/media");
                    uri = Uri.withAppendedPath(baseUri,"" + id);
                }
                cursor.close();
            }
            // 如果内容提供者中没有音频，就把音频插入到内容提供者中
            if (uri == null){
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA,filePath);
                uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,values);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  uri;
    }
    /**
     * Queries the external volume's generic files table by absolute path and returns a row Uri, or
     * null when no row matches or the query throws.
     */
    private Uri getFileContentUri(Context context, File file) {
        Uri uri = null;
        try {
            String filePath = file.getAbsolutePath();
            String[] columns = new String[]{MediaStore.Files.FileColumns._ID};
            Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),columns,MediaStore.Files.FileColumns.DATA+"=? ",new String[]{filePath},null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    // MediaStore.Files.getContentUri with a row id gives that row's Uri on the
                    // external volume.
                    uri = MediaStore.Files.getContentUri("external",id);
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  uri;
    }
    private Uri forceGetFileUri(File file) {
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    // 关闭 file:// Uri 暴露检查
                    Method mtd = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                    mtd.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            uri = Uri.parse("file://"+file.getAbsolutePath());
        }catch (Exception e){
            e.printStackTrace();
        }
        return uri;
    }
    /**
     * Each call made while the plugin is missing also writes a testing log entry, so every
     * fallback share records it once per check.
     */
    private boolean isPluginInited() {
        if (sharePlugin == null) {
            XHHDLogger.getInstance().setTesting(4086, 4, "The share plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }
}
