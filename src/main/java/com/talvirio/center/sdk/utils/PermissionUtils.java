/*
 * Checks the two external-storage permissions and asks for them when any is missing, but only on
 * API 23 or later. Once the system answers, requestPermissionsResult ignores the grant arrays and
 * re-reads the live state. If every permission is held it runs the caller's callback; otherwise it
 * shows a confirm/cancel dialog whose confirm button opens this app's system settings page. That
 * page is started with startActivityForResult under the same requestCode, so the activity gets a
 * result back under that code.
 */
package com.talvirio.center.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * 通用权限申请类
 */
public class PermissionUtils {


    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * This is the fixed set that requestPermissionsResult re-checks; the
     * requestPermissions(Activity, String[], int) overload can ask for any other set.
     */
    public static final String[] requestPermissions = {
            READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE
    };

    /**
     * 获取到权限的回调
     */
    public interface PermissionGrant {
        void onPermissionGranted();
    }

    /**
     * 判断是否已经获取授权
     *
     * @param activity
     * @param requestCode
     */
    public static void requestPermissionsResult(final Activity activity, int requestCode, PermissionGrant mPermissionGrant) {
        // A null activity makes the call do nothing: neither the callback nor the dialog happens.
        if (activity != null) {
            // The callback runs only when every permission in requestPermissions is held, so
            // granting just one of the two still leads to the settings dialog.
            if (!lacksPermissions(activity, requestPermissions)) {

                Logger.i("onRequestPermissionsResult PERMISSION_GRANTED");
                mPermissionGrant.onPermissionGranted();
            } else {
                Logger.i("onRequestPermissionsResult PERMISSION NOT GRANTED");

                openSettingActivity(activity, requestCode, activity.getString(ResourceUtils.getStringId(activity, "xianyugame_permissions_agreed")));
            }
        }
    }


    /**
     * 判断是否缺少权限  permissions：要申请的权限集合
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // Stops at the first denied permission and returns true; an empty list returns false.
        boolean flag = false;
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 判断是否缺少权限 permission：要申请的权限
     */
    public static boolean lacksPermission(Context context, String permission) {
        // Only PERMISSION_DENIED counts as missing.
        return ActivityCompat.checkSelfPermission(context.getApplicationContext(),
                permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 申请权限
     *
     * @param activity
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        try {
            // Below API 23 no request is made. Any exception from the request is swallowed, so the
            // caller gets no sign of failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lacksPermissions(activity, permissions)) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 会导致弹窗弹出
     *
     * @param activity
     * @param message
     * @param okListener
     */
    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {

        String text_confirm = activity.getString(ResourceUtils.getStringId(activity, "xianyugame_text_confirm"));
        String text_cancel = activity.getString(ResourceUtils.getStringId(activity, "xianyugame_text_cancel"));

        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(text_confirm, okListener)
                .setNegativeButton(text_cancel, null)
                .create()
                .show();
    }

    /**
     * 跳到权限设置界面
     */
    private static void openSettingActivity(final Activity activity, final int requestCode, String message) {
        // The listener is attached only to the confirm button; cancel just closes the dialog.
        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Logger.d("getPackageName(): " + activity.getPackageName());
                String fromParts = "package";
                // A package URI naming this app makes the details-settings action open this app's
                // own page.
                Uri uri = Uri.fromParts(fromParts, activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }
}
