/*
 * Renders a view that was never attached to a window into a bitmap and saves it in the shared
 * camera folder. It then asks the media scanner to index the file and shows a toast.
 * first_screenshot inflates a layout, fills in the user's account and passes the view to
 * screenshot. screenshot calls getViewBitmap to measure, lay out and capture the view before
 * saving it.
 */
package com.talvirio.center.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.center.sdk.bean.UserBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshot util.
 */
public class ScreenshotUtil {

    /**
     * 游客模式 首次 截屏操作
     * @param activity  界面
     * @param cuser     用户
     */
    public static void first_screenshot(Activity activity, UserBean cuser) {

        try {

            LayoutInflater inflater = LayoutInflater.from(activity);
            // The view is inflated with no parent, so its size comes only from the measure pass in
            // getViewBitmap.
            View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "xianyugame_guset_screenshot"), null);
            TextView tv_ch_win_account = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_ch_win_account"));
            tv_ch_win_account.setText(cuser.getAccount());

            screenshot(activity, view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 截图
     * @param activity
     * @param view
     */
    public static void screenshot(Activity activity, View view) {

        Bitmap dstbmp = getViewBitmap(view);
        view.draw(new Canvas(dstbmp));
        String sdCardDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        Logger.d("saveImageToGallery==" + sdCardDir);
        File appDir = new File(sdCardDir);
        if (!appDir.exists()) {
            // mkdir creates only the last folder, and its result is ignored. If the folder is
            // still missing, opening the stream throws FileNotFoundException and the method
            // returns before the broadcast and the toast.
            appDir.mkdir();
        }
        Logger.d("appDir=2=");
        // The millisecond prefix keeps successive shots from overwriting each other unless two
        // fall in the same millisecond.
        String fileName = System.currentTimeMillis() + "xianyugame_view_screen.png";
        File file = new File(appDir, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            dstbmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        //通知图库更新
        Uri uri = Uri.fromFile(file);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        Toast.makeText(activity, "您的账号截图保存，请到照片查看", Toast.LENGTH_LONG).show();

    }

    /**
     * 截取新的图片
     *
     * @param view
     * @return
     */
    public static Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED on both axes lets the view take its full wanted size. layout then applies
        // that size from (0,0), so the drawing cache has content to copy.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }
}
