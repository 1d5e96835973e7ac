/*
 * Static helpers for an SDK built around the DataCenter singleton: device identifiers (a cached
 * UDID, IMEI, MAC, network type), app metadata, MD5 request signing, and per-account storage of
 * tokens, xyids, phone numbers and login lists. Account data is written to two stores, Ut and
 * AppCacheUtils, under the same keys. It is read back from Ut first, with AppCacheUtils as the
 * fallback whenever the first value is empty. The account and signing helpers take their Activity
 * and app key from DataCenter.getInstance() at call time. Account and phone lists are each kept as
 * one comma-joined string with the most recent entry first.
 */
package com.talvirio.center.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talvirio.center.sdk.DataCenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class UtilTools {
    /**
     * Intent action of the broadcast sent by closeAllActivity; only receivers registered for this
     * exact string get it.
     */
    public static final String ACTION_CLOSEALLPJACTIVITY = "xhhd_backtogame";
    /**
     * SharedPreferences file that getUDID uses to persist the generated id.
     */
    protected static final String PREFS_FILE = "gank_device_id.xml";
    /**
     * Key inside PREFS_FILE that holds the persisted id.
     */
    protected static final String PREFS_DEVICE_ID = "gank_device_id";
    /**
     * Process-wide cache of the UDID: null until getUDID first succeeds, then returned without
     * reading preferences again.
     */
    protected static String uuid;

    /**
     * Android ID value that getUDID does not hash; when the device reports exactly this value, a
     * random UUID is used instead.
     */
    private static final String ANDROID_ID = "9774d56d682e549c";
    /**
     * Manifest meta-data key read as an int by getChannelIdFromManifest.
     */
    private static String cidName = "XHHDCID";

    private final static int READ_PHONE_STATE_CODE = 0x521;

    /**
     * Alphabet for getRandomString: 10 digits, 26 lowercase and 26 uppercase letters, 62
     * characters in all.
     */
    private static final String ALL_CHAR = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Always true, so every save, remove and read below also goes through AppCacheUtils in
     * addition to Ut.
     */
    private static final boolean OPEN_SAVE_SP = true;

    /**
     * Below API 23 this returns true without checking, since runtime permissions only apply from
     * API 23 on; from 23 up it is true only when the permission is granted.
     */
    public static boolean checkPermission(Context context, String Permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            int flag = ContextCompat.checkSelfPermission(context, Permission);
            if (flag != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 结束应用游戏
    public static void closeAllActivity() {
        // Sends the broadcast from the DataCenter Activity; any failure, including a missing
        // Activity, is printed and swallowed.
        try {
            Activity activity = DataCenter.getInstance().getActivity();
            Intent intent = new Intent(ACTION_CLOSEALLPJACTIVITY);
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查SD卡是否存在
     *
     * @return
     */
    public static boolean existSDCard() {
        // True only for the exact MEDIA_MOUNTED state; a read-only mount or any other state gives
        // false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * Returns a device id that is computed once per process and then persisted. Lookup order: the
     * static cache, then the saved preference, then a fresh id derived from ANDROID_ID, which is
     * then saved. A null context or any failure gives an empty string.
     */
    public static String getUDID(Context context) {
        String udid = "";
        try {
            if (null == context) {
                return udid;
            }

            if (null == uuid) {
                // The second null check inside the lock stops a caller that waited from
                // regenerating an id another caller has already set.
                synchronized (context) {
                    if (null == uuid) {
                        final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                        final String id = prefs.getString(PREFS_DEVICE_ID, null);
                        if (!TextUtils.isEmpty(id)) {
                            uuid = id;
                        } else {
                            try {
                                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                                // Hashes the Android ID into a name-based UUID, so the same device
                                // yields the same id even after preferences are cleared. A null
                                // androidId makes getBytes throw, and the outer catch then returns
                                // an empty string.
                                if (!ANDROID_ID.equals(androidId)) {
                                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf-8")).toString();
                                } else {
                                    androidId = UUID.randomUUID().toString();
                                    uuid = androidId;
                                }

                                // Fallbacks for an empty uuid: first 64 random bits as hex, then
                                // 16 random characters.
                                if (TextUtils.isEmpty(uuid)) {
                                    SecureRandom random = new SecureRandom();
                                    uuid = new BigInteger(64, random).toString(16);
                                }

                                if (TextUtils.isEmpty(uuid)) {
                                    uuid = getRandomString(16);
                                }
                            } catch (Exception e) {
                                // Rethrows so the outer catch logs the failure and returns an
                                // empty string; nothing is saved in that case.
                                throw new RuntimeException(e);
                            }
                            // commit writes synchronously, so the id is on disk before the method
                            // returns.
                            prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
                        }
                    }
                }
            }

            Logger.d("==UDID:" + uuid);
            return uuid;
        } catch (Exception e) {
            Logger.e("==getUDID " + e.toString());
            return "";
        }
    }

    // 获取指定位数的随机字符
    public static String getRandomString(int length) {
        // Each character is drawn uniformly from the 62 in ALL_CHAR; a length of 0 or less gives
        // an empty string.
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(ALL_CHAR.charAt(random.nextInt(ALL_CHAR.length())));
        }
        return sb.toString();

    }


    /**
     * 获取屏幕的高宽
     *
     * @param context
     * @return
     */
    public static Point getScreenSize(Context context) {
        // Width and height in pixels as reported by getMetrics on the default display, returned as
        // Point(x = width, y = height).
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return new Point(width, height);

    }


    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Returns the package versionName, or an empty string when the package lookup fails or
        // StringUtils reports the name empty.
        PackageManager pm = context.getPackageManager();
        String versionName;

        try {

            versionName = pm
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }

        if (StringUtils.isEmpty(versionName)) {

            return "";
        } else
            return versionName;
    }

    public static int getVersionCode(Context context) {
        // The default of 1 is returned when the package lookup fails.
        int versionCode = 1;
        PackageManager pm = context.getPackageManager();
        try {

            versionCode = pm
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return versionCode;

    }

    /***
     * 把一个字符串加密为32位MD5
     *
     * @param strObj
     * @return
     */
    public static String md5(String strObj) {
        // Hex-encodes the MD5 digest as 32 lowercase characters, two per byte. getBytes uses the
        // platform default charset, so non-ASCII input is hashed in that encoding.
        StringBuffer stringbuffer = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(strObj.getBytes());
            byte[] dig = md.digest();
            stringbuffer = new StringBuffer();
            for (int i = 0; i < dig.length; i++) {
                // Example: byte -6 becomes 250 and is written as "fa"; byte 10 stays 10 and is
                // written as "0a".
                int b = dig[i];
                //负数加256转为0-255
                if (b < 0) b += 256;
                //小于16的加一个0进行补位
                if (b < 16) {
                    stringbuffer.append("0");
                }
                //把转换成16进制字符串
                stringbuffer.append(Integer.toHexString(b));

            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }

        return stringbuffer.toString();
    }

    /**
     * 从清单文件中获取到渠道ID
     *
     * @param context
     * @return
     */
    public static int getChannelIdFromManifest(Context context) {
        // Returns 0 for a null context, a missing meta-data bundle, a missing XHHDCID entry, or
        // any exception.
        int channelId = 0;
        if (context == null) return channelId;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            if (bundle != null) {
                channelId = bundle.getInt(cidName, 0);
            }
        } catch (Exception e) {
            Logger.e(" Exception " + e.toString());
        }

        return channelId;
    }

    /**
     * 将url签名按参数排序拼接
     *
     * @param params
     * @return
     */
    public static String getParamsSign(Map<String, String> params) {
        // Builds key=value pairs in ascending key order joined by &, appends the app key with no
        // separator, and returns the MD5 of the result. Example: {b=2, a=1} with app key K hashes
        // "a=1&b=2K".
        StringBuffer buffer = new StringBuffer();
        Set<String> keySet = params.keySet();
        List<String> keyList = new ArrayList<String>();
        keyList.addAll(keySet);
        // Keys are sorted in String natural order, so uppercase keys come before lowercase ones.
        Collections.sort(keyList);
        // For an empty map, last is -1 and the loop does not run, so only the app key is hashed.
        int last = keyList.size() - 1;
        for (int i = 0; i < keyList.size(); i++) {
            buffer.append(keyList.get(i) + "=" + params.get(keyList.get(i)));
            if (i != last) {
                buffer.append("&");
            }
        }
        buffer.append(DataCenter.getInstance().getAppKey());

        Logger.i("- stringBuffer " + buffer.toString());
        String md5 = UtilTools.md5(buffer.toString());
        Logger.i("- md5 " + md5);
        return md5;

    }

    /**
     * 将url动态签名先去重再排序提取签名
     *
     * @param url
     * @return
     */
    public static String getSignByParams(String url) {

        // Signs the raw query string of a URL; returns null unless the URL contains '?' and is
        // longer than 5 characters.
        if (url.contains("?") && url.length() > 5) {
            int index = url.indexOf('?');
            String params = url.substring(index + 1);
            String[] split = params.split("&");
            if (split.length > 0) {

                List<String> keyList = new ArrayList<String>();
                // Whole "key=value" pieces go through the HashSet, not just keys, so an exact
                // duplicate pair counts once while the same key with two values keeps both.
                Set<String> keySet = new HashSet<String>();
                for (int i = 0; i < split.length; i++) {
                    keySet.add(split[i]);
                }
                keyList.addAll(keySet);
                // Sorted pieces are concatenated with no & between them, then the app key is
                // appended. Example: "?b=2&a=1&b=2" with key K hashes "a=1b=2K".
                Collections.sort(keyList);
                StringBuffer stringBuffer = new StringBuffer();
                for (String s : keyList) {
                    stringBuffer.append(s);

                }
                stringBuffer.append(DataCenter.getInstance().getAppKey());

                return UtilTools.md5(stringBuffer.toString());

            } else {
                return null;
            }

        } else {
            return null;
        }

    }

    /**
     * 安装APK
     *
     * @param c
     * @param file
     */
    public static void install(Context c, File file) {
        // Opens the APK's file URI with the package-archive MIME type in a new task, since the
        // given context need not be an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);

    }

    /**
     * 获取 IMEI码
     *
     * @param ctx
     * @return
     */
    public static String getIMEI(Context ctx) {
        // Returns "" for a null context; otherwise returns the TelephonyManager device id, which
        // may be null. Any exception is swallowed and leaves the result as "".
        String imei = "";
        if (ctx == null) {
            return imei;
        }

        try {
            TelephonyManager objTelManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (objTelManager != null) {
                int check = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.READ_PHONE_STATE};
                }
                imei = objTelManager.getDeviceId();
            }
        } catch (Exception e) {
        }

        return imei;
    }

    public static String getNetType(Context ctx) {
        // Maps the active network to "wifi", to "net" (mobile with no default proxy host) or to
        // "wap" (mobile with one). No manager, no active network, any other type, or an exception
        // all give "unknown".
        String nettype = "";
        try {
            ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(manager == null){
                return "unknown";
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info == null){
                return "unknown";
            }
            String ntype = info.getTypeName();
            if (ntype.equalsIgnoreCase("WIFI")) {
                nettype = "wifi";
            } else if (ntype.equalsIgnoreCase("MOBILE")) {
                // A non-empty default proxy host marks the mobile connection as wap.
                String proxyHost = android.net.Proxy.getDefaultHost();
                nettype = ((proxyHost == null || proxyHost.equals("")) ? "net" : "wap");
            }
        } catch (Exception e) {
        }
        if (nettype == null || nettype.length() == 0)
            nettype = "unknown";
        return nettype;
    }

    /**
     * 获取 mac地址参数
     *
     * @param ctx
     * @return
     */
    public static String getMac(Context ctx) {
        // Returns the Wi-Fi MAC from the connection info, or "" when StringUtils reports it empty
        // or any step throws.
        String mac = "";
        try {
            WifiManager wifiMgr = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mac = wifiMgr.getConnectionInfo().getMacAddress();
            if (StringUtils.isEmpty(mac)) {
                mac = "";
            }
        } catch (Exception e) {
            return mac;
        }
        return mac;
    }

    /**
     * 移除本地保存的 Token 和 Xyid
     *
     * @param accountName
     */
    public static void removeUserTokenAndXyid(String accountName) {
        // Per-account keys are token_<accountName> and xyid_<accountName>. Both are cleared from
        // Ut and from AppCacheUtils, so the fallback reads in getTokenByAccount and
        // getXyidByAccount cannot bring the values back.
        try {
            Ut.clearNode(DataCenter.getInstance().getActivity(), String.format("token_%1$s", accountName));
            Ut.clearNode(DataCenter.getInstance().getActivity(), String.format("xyid_%1$s", accountName));
            if (OPEN_SAVE_SP) {
                AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                if (instance != null) {
                    instance.remove(String.format("token_%1$s", accountName));
                    instance.remove(String.format("xyid_%1$s", accountName));
                }
            }
        } catch (Exception e) {
            Logger.e("removeUserTokenAndXyid Exception: " + e.toString());
        }
    }

    /**
     * 保存 用户的 token 和 xyid
     *
     * @param accountName
     */
    public static void saveUserTokenAndXyid(String accountName, String token, String xyid) {
        // Writes the same keys to both stores, keeping them in step for the two-stage reads below;
        // a null accountName becomes the text "null" inside the key.
        try {
            Ut.setStringParam(DataCenter.getInstance().getActivity(), String.format("token_%1$s", accountName), token);
            Ut.setStringParam(DataCenter.getInstance().getActivity(), String.format("xyid_%1$s", accountName), xyid);
            if (OPEN_SAVE_SP) {
                AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                if (instance != null) {
                    instance.put(String.format("token_%1$s", accountName), token);
                    instance.put(String.format("xyid_%1$s", accountName), xyid);
                }
            }
        } catch (Exception e) {
            Logger.e("saveUserTokenAndXyid Exception: " + e.toString());
        }
    }

    /**
     * 保存用户手机号码
     *
     * @param phone
     */
    public static void saveUserPhone(String phone) {
        // Only numbers that pass ValidateUtils.checkMobile are stored.
        if (!StringUtils.isEmpty(phone) && ValidateUtils.checkMobile(phone)) {
            try {
                // The current list comes from Ut first, then from AppCacheUtils if that is empty.
                String SharedPrefsPhones = Ut.getStringParam(DataCenter.getInstance().getActivity(), "xhhd_phone_list", "");
                if (StringUtils.isEmpty(SharedPrefsPhones)) {
                    if (OPEN_SAVE_SP) {
                        AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                        if (instance != null) {
                            SharedPrefsPhones = instance.getString("xhhd_phone_list");
                        }
                    }
                }
                List<String> list = new ArrayList<String>();
                if (StringUtils.isEmpty(SharedPrefsPhones)) {
                    list.add(phone);
                } else {
                    // A stored value made only of commas splits to an empty array and is handled
                    // like no list.
                    String[] AccountArray = SharedPrefsPhones.split(",");
                    if (AccountArray.length == 0) {
                        list.add(phone);
                    } else {
                        // The new phone goes first and any existing copy is dropped, so the list
                        // stays most-recent-first with no duplicates of it. Example: stored "b,a"
                        // plus phone a gives "a,b".
                        list.add(0, phone);
                        for (String i : AccountArray) {
                            if (!TextUtils.equals(i, phone))
                                list.add(i);
                        }
                    }
                }
                if (list.size() > 0) {
                    StringBuilder phoneStringBuilder = new StringBuilder();
                    for (String s : list) {
                        phoneStringBuilder.append(s).append(",");
                    }
                    // Removes the trailing comma; the list is never empty here because phone was
                    // always added.
                    phoneStringBuilder.delete(phoneStringBuilder.length() - 1, phoneStringBuilder.length());
                    Ut.setStringParam(DataCenter.getInstance().getActivity(), "xhhd_phone_list", phoneStringBuilder.toString());
                    if (OPEN_SAVE_SP) {
                        AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                        if (instance != null) {
                            instance.put("xhhd_phone_list", phoneStringBuilder.toString());
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e("saveUserPhone Exception: " + e.toString());
            }
        } else {
            Logger.e("loginAccount is null in updateAccountList.");
        }
    }

    /**
     * 获取本地保存的用户手机号码
     *
     * @return
     */
    public static List<String> getPhoneList() {

        // Splits the stored comma-joined phones in saved order, most recent first; returns an
        // empty list if nothing is stored or anything throws.
        List<String> phones = new ArrayList<String>();
        try {

            String SharedPrefsPhones = Ut.getStringParam(DataCenter.getInstance().getActivity(), "xhhd_phone_list", "");
            if (StringUtils.isEmpty(SharedPrefsPhones)) {
                if (OPEN_SAVE_SP) {
                    AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                    if (instance != null) {
                        SharedPrefsPhones = instance.getString("xhhd_phone_list");
                    }
                }
            }
            if (!StringUtils.isEmpty(SharedPrefsPhones)) {
                phones.addAll(Arrays.asList(SharedPrefsPhones.split(",")));
            }
        } catch (Exception e) {
            Logger.e("getPhoneList Exception: " + e.toString());
        }

        return phones;
    }

    // 判断本地是否保存有已登录过的手机号
    public static boolean isUserPhone(String phone) {

        // Reads the same comma-joined list that saveUserPhone writes. Unlike getPhoneList, there
        // is no try/catch, so an exception from DataCenter or the stores reaches the caller.
        String phoneTmp = Ut.getStringParam(DataCenter.getInstance().getActivity(), String.format("xhhd_phone_list", phone), "");
        if (StringUtils.isEmpty(phoneTmp)) {
            if (OPEN_SAVE_SP) {
                AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                if (instance != null) {
                    phoneTmp = instance.getString(String.format("xhhd_phone_list", phone));
                }
            }
        }
        // True only when the phone is an exact element of the comma-split list; elements are not
        // trimmed.
        return !TextUtils.isEmpty(phoneTmp) && Arrays.asList(phoneTmp.split(",")).contains(phone);
    }

    /**
     * 根据账户获取 token
     *
     * @param accountName
     * @return
     */
    public static String getTokenByAccount(String accountName) {
        // Looks up token_<accountName> in Ut, falling back to AppCacheUtils when the value is
        // empty. It returns "" only when an exception is caught; otherwise it returns whatever the
        // fallback gave.
        try {
            String token = Ut.getStringParam(DataCenter.getInstance().getActivity(), String.format("token_%1$s", accountName), "");
            if (StringUtils.isEmpty(token)) {
                if (OPEN_SAVE_SP) {
                    AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                    if (instance != null) {
                        token = instance.getString(String.format("token_%1$s", accountName));
                    }
                }
            }
            return token;
        } catch (Exception e) {
            Logger.e("getTokenByAccount Exception: " + e.toString());
        }
        return "";
    }

    /**
     * 根据账户获取 xyid
     *
     * @param accountName
     * @return
     */
    public static String getXyidByAccount(String accountName) {
        // Same two-stage lookup as getTokenByAccount, for the xyid_<accountName> key.
        try {
            String xyid = Ut.getStringParam(DataCenter.getInstance().getActivity(), String.format("xyid_%1$s", accountName), "");
            if (StringUtils.isEmpty(xyid)) {
                if (OPEN_SAVE_SP) {
                    AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                    if (instance != null) {
                        xyid = instance.getString(String.format("xyid_%1$s", accountName));
                    }
                }
            }
            return xyid;
        } catch (Exception e) {
            Logger.e("getXyidByAccount Exception: " + e.toString());
        }
        return "";
    }

    /**
     * 更新本地保存的登录账户列表
     *
     * @param loginAccount
     */
    public static void updateAccountList(String loginAccount) {
        // Moves loginAccount to the front of the saved account list, adding it if absent and
        // dropping any older copy. Example: stored "b,a,c" with login a saves "a,b,c".
        if (StringUtils.isEmpty(loginAccount)) {
            Logger.e("loginAccount is null in updateAccountList.");
            return;
        }

        try {
            String SharedPrefsAccounts = Ut.getStringParam(DataCenter.getInstance().getActivity(), "xhhd_account_list", "");
            if (StringUtils.isEmpty(SharedPrefsAccounts)) {
                if (OPEN_SAVE_SP) {
                    AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                    if (instance != null) {
                        SharedPrefsAccounts = instance.getString("xhhd_account_list");
                    }
                }
            }
            List<String> list = new ArrayList<String>();
            if (StringUtils.isEmpty(SharedPrefsAccounts)) {
                list.add(loginAccount);
            } else {
                String[] AccountArray = SharedPrefsAccounts.split(",");
                if (AccountArray.length == 0) {
                    list.add(loginAccount);
                } else {
                    list.add(0, loginAccount);
                    for (String i : AccountArray) {
                        if (!TextUtils.equals(i, loginAccount))
                            list.add(i);
                    }
                }
            }
            saveAccountList(list);
        } catch (Exception e) {
            Logger.e("updateAccountList Exception: " + e.toString());
        }
    }

    /**
     * 保存用户列表
     *
     * @param list
     */
    private static void saveAccountList(List<String> list) {
        // Joins the entries with commas and trims one trailing comma; Math.max keeps setLength at
        // 0 for an empty list, which saves an empty string. A null list saves nothing.
        try {
            if (list != null) {
                StringBuilder accountsStringBuilder = new StringBuilder();
                for (String s : list) {
                    accountsStringBuilder.append(s).append(",");
                }
                accountsStringBuilder.setLength(Math.max(0, accountsStringBuilder.length() - 1));
                Ut.setStringParam(DataCenter.getInstance().getActivity(), "xhhd_account_list", accountsStringBuilder.toString());
                if (OPEN_SAVE_SP) {
                    AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                    if (instance != null) {
                        instance.put("xhhd_account_list", accountsStringBuilder.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地保存的用户登录列表
     *
     * @return
     */
    public static List<String> getAccountList() {
        // Splits the stored comma-joined accounts in saved order; returns an empty list if nothing
        // is stored or anything throws.
        List<String> accounts = new ArrayList<String>();
        try {
            String SharedPrefsAccounts = Ut.getStringParam(DataCenter.getInstance().getActivity(), "xhhd_account_list", "");
            if (StringUtils.isEmpty(SharedPrefsAccounts)) {
                if (OPEN_SAVE_SP) {
                    AppCacheUtils instance = AppCacheUtils.get(DataCenter.getInstance().getActivity());
                    if (instance != null) {
                        SharedPrefsAccounts = instance.getString("xhhd_account_list");
                    }
                }
            }
            if (!StringUtils.isEmpty(SharedPrefsAccounts)) {
                accounts.addAll(Arrays.asList(SharedPrefsAccounts.split(",")));
            }
        } catch (Exception e) {
            Logger.e("getAccountList Exception: " + e.toString());
        }
        return accounts;
    }

    /**
     * 从本地保存的列表中移除
     *
     * @param loginAccount
     */
    public static void removeAccountFromAccountList(String loginAccount) {
        // Loads the list, removes the account and saves the list back even when nothing matched;
        // an empty account name does nothing.
        try {
            if (!StringUtils.isEmpty(loginAccount)) {
                List<String> accountList = getAccountList();
                if (accountList != null && accountList.size() > 0) {
                    Logger.e("removeAccountFromAccountList onBefore getAccountList = " + accountList.toString());
                    // List.remove(Object) removes only the first equal entry.
                    accountList.remove(loginAccount);
                }
                saveAccountList(accountList);

                // Re-reads from storage so the log shows what was actually saved.
                Logger.e("removeAccountFromAccountList after getAccountList = " + getAccountList().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 28px at density 2.75 gives 10.18 + 0.5, cast to
     * 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    // 组装的 公共参数
    public static String getPublicParams() {

        // Builds a query fragment of 13 fixed key=value pairs, each followed by &, so the result
        // ends with & and more parameters can be appended directly. channel and channelId carry
        // the same value.
        String param1 = "channel=" + DataCenter.getInstance().getChannelId() + "&";
        String param2 = "channelId=" + DataCenter.getInstance().getChannelId() + "&";
        String param3 = "udid=" + DataCenter.getInstance().getUDID() + "&";
        String param4 = "gameId=" + DataCenter.getInstance().getAppId() + "&";
        String param5 = "sdkVersion=" + "2.0.1" + "&";
        String param6 = "appVersion=" + DataCenter.getInstance().getAppVersion() + "&";
        String param7 = "imei=" + DataCenter.getInstance().getIMEI() + "&";
        String param8 = "mac=" + DataCenter.getInstance().getMAC() + "&";
        String param9 = "os=" + "Android:" + android.os.Build.VERSION.RELEASE + "&";
        // Brand and model are joined with no separator.
        String param10 = "tBrand=" + android.os.Build.BRAND + android.os.Build.MODEL + "&";
        String param11 = "platformType=" + "0" + "&";
        String param12 = "platformId=" + "4" + "&";
        // The token is looked up for DataCenter's current account through getTokenByAccount.
        String param13 = "token=" + getTokenByAccount(DataCenter.getInstance().getAccount()) + "&";

        return  param1 +
                param2  +
                param3  +
                param4  +
                param5  +
                param6  +
                param7 +
                param8 +
                param9 +
                param10 +
                param11 +
                param12 +
                param13;
    }

    /**
     * 存储string 类型 到sharepreference中，
     *
     * @param context
     * @param key
     * @param value
     */
    public static void put2Sp(Context context, String key, String value) {
        // Writes to the separate "ad_sp" preferences file, which get4Sp reads; commit blocks until
        // the value is written.
        SharedPreferences preferences = context.getSharedPreferences("ad_sp",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }


    /**
     * 读取assets中的XHHD_SID_YCHANNELB
     * @param fileName
     * @return
     */
    public static String getFromAssets(String fileName) {
        // Reads the asset file line by line through the DataCenter Activity. For each line that
        // does not start with ';' and contains XHHD_SID_YCHANNELB, it keeps the text after the
        // first '='. The last matching line wins; no match or an error gives "". Example:
        // "XHHD_SID_YCHANNELB=abc" yields "abc".
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(DataCenter.getInstance().getActivity().getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                Logger.d("==>:" + line);
                if(line != null && !line.startsWith(";") && line.contains("XHHD_SID_YCHANNELB")){
                    Logger.d("==>:" + line);
                    result = getSubStrByIndex(line,0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the text after the first '=' with reverseIndex characters cut from the end; a
     * negative reverseIndex counts as 0. With no '=', indexOf gives -1, so the whole string is
     * kept. Example: "K=v12" with reverseIndex 1 gives "v1".
     */
    private static String getSubStrByIndex(String sourceString, int reverseIndex) {
        int index = sourceString.indexOf("=");// 获取=号之前的长度
        if (reverseIndex < 0) {
            reverseIndex = 0;
        }
        return sourceString.substring(index + 1, sourceString.length() - reverseIndex);
    }

    public static String get4Sp(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("ad_sp",
                Context.MODE_PRIVATE);
        // Returns "" when the key is absent from ad_sp.
        return preferences.getString(key, "");
    }

    public static long getCurrentTimeMillis() {
        // Delegates to TimerUtils.getCurrentTimeMillis.
        return TimerUtils.getCurrentTimeMillis();
    }
}
