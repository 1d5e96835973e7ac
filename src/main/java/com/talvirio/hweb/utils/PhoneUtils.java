/*
 * Reports, through isX5kernel, whether the device matches a fixed list. The result is true only on
 * API levels 22 and 23, and only when Build.MODEL equals one of eleven hard-coded model names.
 */
package com.talvirio.hweb.utils;

import android.os.Build;
import android.text.TextUtils;

public class PhoneUtils {

    /**
     * 根据系统版本与机型判断是否启用 X5内核
     */
    public static boolean isX5kernel() {
        String modelName = "OPPO A59s";
        String ggModelName = "GALAXY S7 Edge";
        String vivoModelName = "Vivo Xplay5A";
        String vivoModelName2 = "Vivo Y51";
        String vivoModelName3 = "Vivo X7 Plus";
        String oppoModelName4 = "OPPO A59m";
        String vivoModelName5 = "Vivo Y67";
        String vivoModelName6 = "Vivo Y66L";
        String vivoModelName7 = "Vivo X6S A";
        String oppoModelName8 = "OPPO A33m";
        String vivoModelName9 = "Vivo Y51A";
        // Example: a listed model on API 24 gets false. So does a model on API 22 whose name
        // differs only in case or spacing, because TextUtils.equals compares the exact text.
        if (Build.VERSION.SDK_INT == 22 || Build.VERSION.SDK_INT == 23) {
            String modelType = Build.MODEL;
            if (TextUtils.equals(modelName, modelType) || TextUtils.equals(ggModelName, modelType)
                    || TextUtils.equals(vivoModelName, modelType) || TextUtils.equals(vivoModelName2, modelType)
                    || TextUtils.equals(vivoModelName3, modelType) || TextUtils.equals(oppoModelName4, modelType)
                    || TextUtils.equals(vivoModelName5, modelType) || TextUtils.equals(vivoModelName6, modelType)
                    || TextUtils.equals(vivoModelName7, modelType) || TextUtils.equals(oppoModelName8, modelType)
                    || TextUtils.equals(vivoModelName9, modelType)) {
                return true;
            }
        }
        return false;
    }
}
