/*
 * Screen-cutout helpers. notch() uses the platform DisplayCutout API from Android 9 on to let
 * content extend into short-edge cutouts, and after layout it reports the top safe inset to an
 * INotchScreenInter. getNotchScreenheight() instead tries device-specific classes, system
 * properties and resources in a fixed order and returns the height from the first match, or 0.
 * Each probe catches its own exceptions and falls back to a default.
 */
package com.garvilor.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.talvirio.gamesdk.utils.XHHDLogger;
import com.garvilor.sdk.interfaces.INotchScreenInter;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 安卓刘海屏适配处理
 */
public class NotchScreenTool {

    /**
     * Tag for the logs in notch(); the reflective probes log under "Notch".
     */
    private String TAG = "dalmetro";
    /**
     * Passed as the feature argument to isFeatureSupport in hasNotchAtVivo.
     */
    public final int VIVO_NOTCH = 0x00000020;//是否有刘海
    public final int VIVO_FILLET = 0x00000008;//是否有圆角

    /**
     * 安卓9以上手机刘海屏适配处理
     */
    public void notch(Activity activity, INotchScreenInter inter) {
        // Below API 28 nothing is changed and the callback never fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                //页面内容延伸到刘海区域
                final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

                // The attributes object must be set back on the window for the cutout mode to take
                // effect.
                activity.getWindow().setAttributes(lp);

                View decorView = activity.getWindow().getDecorView();
                // Insets are read in a posted runnable because getRootWindowInsets returns null
                // until the view is attached, and the null check covers a post that still runs
                // early.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        WindowInsets windowInsets = decorView.getRootWindowInsets();
                        if (windowInsets == null) {
                            return;
                        }
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        //说明不是刘海屏
                        if (displayCutout == null) {
                            return;
                        }

                        List<Rect> rects = displayCutout.getBoundingRects();
                        // The callback fires only with insets, a cutout and at least one bounding
                        // rect.
                        if (rects == null || rects.size() == 0) {
                            //说明不是刘海屏
                            Log.e(TAG, "不是刘海屏");
                            return;
                        }
                        if (inter != null) {
                            // The value is getSafeInsetTop in pixels, which can be 0, for example
                            // with a cutout only on a side edge, and is still reported.
                            inter.onNotchHeight(displayCutout.getSafeInsetTop());
                        }

                        Log.e(TAG, "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                        Log.e(TAG, "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                        Log.e(TAG, "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                        Log.e(TAG, "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());


                        Log.e(TAG, "刘海屏数量:" + rects.size());
                        for (Rect rect : rects) {
                            Log.e(TAG, "刘海屏区域：" + rect);
                        }

                    }
                });
            } catch (Exception e) {
                // Only setup errors are caught here; an exception inside the runnable happens
                // later, outside this try.
                e.printStackTrace();
            }

        }
    }

    /**
     * Only the first branch whose probe succeeds supplies the height, so a device passing both
     * hasNotchAtHuawei and isMIUINotch gets the getNotchSizeAtHuawei value.
     */
    public int getNotchScreenheight(Context mContext) {
        int notch_h = 0;
        if (hasNotchAtHuawei(mContext)) {
            int[] wh = getNotchSizeAtHuawei(mContext);
            // Index 1 becomes the height; a failed lookup returns {0, 0} and so gives 0.
            if (null != wh && wh.length >= 2) {
                int notch_w = wh[0];
                notch_h = wh[1];
            }
        } else if (isMIUINotch()) {
            notch_h = getNotchHeight(mContext);
            // A zero notch_height resource falls back to the status bar height.
            if (notch_h == 0) {
                notch_h = getStatusBarHeight(mContext);
            }
        } else if (hasNotchAtVivo(mContext)) {
            // Converted with display density, for example 27 × 3.0 + 0.5 = 81.5, truncated to 81
            // px.
            notch_h = dip2px(mContext, 27);
        } else if (hasNotchAtOPPO(mContext)) {
            // The property is only logged; this branch always returns 80.
            String notch = getScreenValue();
            notch_h = 80;
            XHHDLogger.getInstance().e("oppo的坐标: " + notch);
        }
        XHHDLogger.getInstance().e("刘海的高度: " + notch_h);
        return notch_h;
    }

    /*刘海高度 - 联想*/
    public int hasNotchLenovo(Context context) {
        // The framework integer resource notch_h is looked up by name; identifier 0 means it is
        // absent and gives 0.
        try {
            int i = context.getResources()
                    .getIdentifier("notch_h", "integer", "android");
            if (i > 0) {
                return context.getResources().getDimensionPixelSize(i);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 华为手机是否有刘海
     */
    public boolean hasNotchAtHuawei(Context context) {
        // Looks up the class through the context's class loader and calls hasNotchInScreen by
        // reflection; because the return is in finally, every failure, including an absent class,
        // ends in false.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 获取华为手机刘海高度（需先调用有无刘海方法）
     */
    public int[] getNotchSizeAtHuawei(Context context) {
        // On failure the default {0, 0} is returned; on success the array is whatever getNotchSize
        // returns, which is why the caller checks its length.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        }
        return ret;
    }

    /**
     * VIVO是否有刘海
     */
    public boolean hasNotchAtVivo(Context context) {
        // Same reflective pattern, calling isFeatureSupport(int) on android.util.FtFeature with
        // VIVO_NOTCH; any failure gives false.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    /**
     * OPPO是否有刘海
     */
    public boolean hasNotchAtOPPO(Context context) {
        try {
            // A PackageManager feature check, so no reflection is involved.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            return false;
        }
    }

    private String getScreenValue() {
        // Reads the property through reflection on android.os.SystemProperties; any failure leaves
        // the empty string.
        String screenValue = "";
        try {
            final Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            final Method get = systemPropertiesClass.getMethod("get", String.class);
            final Object o = systemPropertiesClass.newInstance();
            screenValue = (String) get.invoke(o, "ro.oppo.screen.heteromorphism");
        } catch (Exception e) {
        }

        return screenValue;
    }

    private boolean isMIUINotch() {
        // getInt has a default of 0, and only 1 counts as a notch, so an unset property gives
        // false.
        boolean notchEnable = false;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method stringPropI = clz.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
            Object param = stringPropI.invoke((Object) null, new Object[]{"ro.miui.notch", 0});
            Integer resultI = (Integer) param;
            notchEnable = resultI == 1;

        } catch (Exception e) {
        }
        return notchEnable;
    }

    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Identifier 0 means the framework dimen is absent, and the height stays 0.
            int i = context.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (i > 0) {
                statusBarHeight = context.getResources()
                        .getDimensionPixelSize(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public int getNotchHeight(Context context) {
        int notch_h = 0;
        try {
            int i = context.getResources().getIdentifier(
                    "notch_height", "dimen", "android");
            if (i > 0) {
                notch_h = context.getResources()
                        .getDimensionPixelSize(i);
            }
        } catch (Exception e) {
        }
        return notch_h;
    }

    public int getNotchWidth(Context context) {
        int notch_w = 0;
        try {
            int i = context.getResources().getIdentifier(
                    "notch_width", "dimen", "android");
            if (i > 0) {
                notch_w = context.getResources()
                        .getDimensionPixelSize(i);
            }
        } catch (Exception e) {
        }
        return notch_w;
    }


    /**
     * The density is cached on the first dip2px call and reused even if a later call passes
     * another context.
     */
    private float scale; //屏幕密度
    private boolean isscale = false;

    private int dip2px(Context context, float dpValue) {
        float dp;
        if (!isscale) {
            scale = context.getResources().getDisplayMetrics().density;
            isscale = true;
        }
        dp = scale;
        // Adding 0.5 before the cast rounds positive values, for example 10 dp at density 2.75
        // gives 27.5 + 0.5, truncated to 28.
        return (int) (dpValue * dp + 0.5f);
    }
}
