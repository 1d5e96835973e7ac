package com.talvirio.webtool.encrypt;

import android.app.Activity;
import android.provider.Settings;

import com.talvirio.gamesdk.utils.phone.PhoneInfoUtil;

/** The device values the page asks for, as the SDK reads them. */
public class EncryptUtils {

    public String getImei(Activity activity) {
        return PhoneInfoUtil.getIMEI(activity);
    }

    public String getMAC(Activity activity) {
        return PhoneInfoUtil.getMAC(activity);
    }

    public String getAndroid_ID(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getVersionName(Activity activity) {
        return PhoneInfoUtil.getVersionName(activity);
    }
}
