/*
 * Collects device and app identifiers for the SDK: the IMEI, the Wi-Fi MAC with network-interface
 * fallbacks, a per-install UDID, the build model, the package version name and code, and the app
 * label, plus the public IP from two remote JSON services. Most static getters catch their own
 * exceptions, log through XHHDLogger, and return the empty string instead of throwing. getUDID
 * keeps its result both in the static uuid field and in a SharedPreferences file, so later calls
 * and later launches reuse one value. The instance methods parse "key=value" asset files into
 * maps, using the shared substring helpers getSubStrByIndex and getSubStrByStart.
 */
package com.talvirio.gamesdk.utils.phone;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.utils.XHHDLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取IMEI，UDID，MAC
 *
 */

public class PhoneInfoUtil {

    /**
     * Android ID value that getUDID refuses to hash; when Settings returns exactly this string, a
     * random UUID is used instead.
     */
    private static final String ANDROID_ID = "9774d56d682e549c";
    /**
     * File name and key under which getUDID persists its id; changing either one makes existing
     * installs generate and store a new id.
     */
    protected static final String PREFS_FILE = "gank_device_id.xml";
    protected static final String PREFS_DEVICE_ID = "gank_device_id";
    /**
     * Process-wide cache of the UDID; it stays null until the first getUDID call with a non-null
     * context.
     */
    protected static String uuid;
    /**
     * Empty string that the getters return on failure or on a null context.
     */
    private static final String NULL = "";
    public static final int READ_PHONE_STATE_CODE = 1313;

    /**
     * Returns the empty string when the context or TelephonyManager is null, and also when any
     * exception is raised during the read.
     */
    public static String getIMEI(Context context){
        String imei=NULL;
        try{
            if(context!=null){
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {

                    // This check only logs a message and requests nothing; the read below still
                    // runs, and without the permission the platform throws a SecurityException
                    // that the catch turns into the empty string.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                        String[] permissions = {Manifest.permission.READ_PHONE_STATE};

                        XHHDLogger.getInstance().e( "IMEI 权限申请");
                    }
                    // From API 26, getImei is used; older releases only offer getDeviceId.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        imei=tm.getImei();
                    }else {
                        imei=tm.getDeviceId();
                    }

                }
                XHHDLogger.getInstance().e( "==getIMEI "+imei);

            }
        }catch(Exception e){
            return NULL;
        }
        return imei;

    }


    /**
     * A null context, or a reported MAC equal to the literal checked below, leads to the
     * interface-based lookup in getLocalMacAddressFromIp. A missing WifiManager or any other
     * exception yields the empty string.
     */
    public static String getMAC(Context context){
        try{
            if(context!=null){
                WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                // 获取wifi连接需要wifi权限
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                XHHDLogger.getInstance().i("==getMAC"+wifiInfo.getMacAddress());
                // The literal is compared on the left, so a null MAC from WifiInfo fails the check
                // and is returned as is on the next line.
                if("02:00:00:00:00:00".equals(wifiInfo.getMacAddress())){
                   return getLocalMacAddressFromIp();
                }
                return wifiInfo.getMacAddress();
            }
            return getLocalMacAddressFromIp();
        }catch(Exception e){
            XHHDLogger.getInstance().e( "==getMAC "+e.toString());
            return NULL;
        }

    }

    /**
     * Null or empty Build.MODEL is normalised to the empty string.
     */
    public static String getPhoneModel(){
        try{
            String model=Build.MODEL;
            XHHDLogger.getInstance().i( "==getPhoneModel:"+model);
            if(TextUtils.isEmpty(model)){
                return NULL;
            }
            return model;
        }catch(Exception e){
            XHHDLogger.getInstance().e( "==getPhoneModel "+e.toString());
            return NULL;
        }
    }

    /**
     * Returns the empty string for a null context or a failed lookup; otherwise it returns
     * whatever versionName the package declares.
     */
    public static String getPhoneGameVersion(Context context){
        String model="";
        try{
            if(context!=null){
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                model=packageInfo.versionName;
                XHHDLogger.getInstance().i( "==getPhoneGameVersion:"+model);
            }
            return model;
        }catch(Exception e){
            XHHDLogger.getInstance().e( "==getPhoneGameVersion "+e.toString());
            return NULL;
        }
    }
    /**
     * Defaults to 1 for a null context or a failed lookup, so a failure cannot be told apart from
     * an app whose versionCode really is 1.
     */
    public static int getPhoneVersion(Context context){
        int model=1;
        try{
            if(context!=null){
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                model=packageInfo.versionCode;
                XHHDLogger.getInstance().i( "==getPhoneGameVersion:"+model);
            }
            return model;
        }catch(Exception e){
            XHHDLogger.getInstance().e( "==getPhoneGameVersion "+e.toString());
            return 1;
        }
    }
    /**
     * Resolution order is the cached field, then the stored preference, then a hash of the Android
     * ID, then a random UUID. After the first success every call returns the same string for the
     * life of the process.
     */
    public static String getUDID(Context context){
        try{
            if(context==null){
                return NULL;
            }
            // The outer null check lets the cached path skip the lock and the preferences read;
            // the inner check stops a second thread from generating another id after waiting on
            // the lock.
            if (uuid == null) {
                synchronized (context) {
                    if (uuid == null) {
                        final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
                        final String id = prefs.getString(PREFS_DEVICE_ID, null);
                        // A stored non-empty id wins over everything else, so the value stays
                        // fixed across launches even if the Android ID later changes.
                        if (!TextUtils.isEmpty(id)) {
                            uuid = id;
                        } else {
                            try {
                                final String androidId = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                if (androidId != null && !ANDROID_ID.equals(androidId)) {
                                    // nameUUIDFromBytes builds a name-based (MD5) UUID, so the
                                    // same Android ID always maps to the same 36-character string,
                                    // even after the preferences are cleared.
                                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes( "utf-8")).toString();
                                } else {
                                    uuid = UUID.randomUUID().toString();
                                }

                                // These fallbacks run only if uuid is still empty. The first draws
                                // a random 64-bit number and prints it in hex, which gives up to
                                // 16 digits; the second builds 16 random alphanumerics.
                                if(TextUtils.isEmpty(uuid)){
                                    SecureRandom random = new SecureRandom();
                                    uuid=new BigInteger(64, random).toString(16);
                                }
                                if(TextUtils.isEmpty(uuid)){
                                    uuid=getRandomString(16);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // commit() writes synchronously before returning. The write runs even
                            // when the block above threw, so whatever uuid holds at that point is
                            // stored.
                            prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit(); // 写入

                        }
                    }

                }
            }
            XHHDLogger.getInstance().setTesting(4086,1,"==UDID:"+uuid);
            return uuid;
        }catch(Exception e){
            XHHDLogger.getInstance().e( "==getUDID "+e.toString());
            return NULL;
        }

    }

    /**
     * A 62-character alphabet of digits and lower- and upper-case letters.
     */
    private static final String ALL_CHAR="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Each of the length characters is drawn independently and uniformly from ALL_CHAR; a length
     * of zero or less returns the empty string because the loop never runs.
     */
    public static String getRandomString(int length){
        StringBuffer sb=new StringBuffer();
        Random rand=new Random();

        for(int i=0;i<length;i++){
            sb.append(ALL_CHAR.charAt(rand.nextInt(ALL_CHAR.length())));
        }
        return sb.toString();

    }




    /*********************************************************************
     *  读取assets文件中 XHHD_SID_YCHANNELB 的值
     */
    public static String getFromAssets(String strFilePath){
        // Reads the asset through the SDK application's resources and skips lines that start with
        // ";". For every line containing the marker, it takes the text after the first "=", so the
        // last matching line wins. It returns the empty string if nothing matches or the asset
        // cannot be opened.
        String strName="";
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    XhhdFuseSDK.getInstance().getApplication().getResources().getAssets().open(strFilePath));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while((line = bufReader.readLine()) != null)
            {
                XHHDLogger.getInstance().setTesting(4086,1,"==>:"+line);
                if (line.startsWith(";")){
                    continue;
                }
                if (line.contains("XHHD_SID_YCHANNELB")) {
                    XHHDLogger.getInstance().setTesting(4086,1,"==>:"+line);
                    // For example, "XHHD_SID_YCHANNELB=abc" yields "abc".
                    strName=getSubStrByIndex(line,0);

                }
            }

        }catch (Exception e){

            XHHDLogger.getInstance().e("盗版信息："+e.toString());
        }
        return strName;
    }

    /**
     * Builds a map from an asset read through the SDK singleton's context. Lines starting with "#"
     * are skipped, and only lines starting with "X" are kept. A later duplicate key overwrites an
     * earlier one. After an error the map parsed so far is returned.
     */
    public Map<String, String> getFromAsset(String strFilePath){
        Map<String,String> maps=new HashMap<String,String>();
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    XhhdFuseSDK.getInstance().getContext().getResources().getAssets().open(strFilePath));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while((line = bufReader.readLine()) != null)
            {
                XHHDLogger.getInstance().setTesting(4086,2,"==>:"+line);
                if (line.startsWith("#")){  //#开头为注释
                    continue;
                }
                // For example, "XKEY=v1" is stored as key "XKEY" with value "v1".
                if (line.startsWith("X")) {  // 过滤X 为字母开头有用 数据
                    XHHDLogger.getInstance().setTesting(4086,2,"==>:"+line);
                    String value=getSubStrByIndex(line,0);  //value
                    // If an X-line has no "=", this call throws; the catch then ends parsing, and
                    // later lines are never read.
                    String key=getSubStrByStart(line,0);   // key
                    maps.put(key,value);
                }
            }

        }catch (Exception e){
            XHHDLogger.getInstance().setTesting(4086,4,"ERROR:"+e.toString());
        }
        return maps;
    }

    /**
     * Uses the same parsing as the overload above, but opens the asset through the supplied
     * context instead of the SDK singleton.
     */
    public Map<String, String> getFromAsset(Context context,String strFilePath){
        Map<String,String> maps=new HashMap<String,String>();
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(strFilePath));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while((line = bufReader.readLine()) != null)
            {
                XHHDLogger.getInstance().setTesting(4086,2,"==>:"+line);
                if (line.startsWith("#")){  //#开头为注释
                    continue;
                }
                if (line.startsWith("X")) {  // 过滤X 为字母开头有用 数据
                    XHHDLogger.getInstance().setTesting(4086,2,"==>:"+line);
                    String value=getSubStrByIndex(line,0);  //value
                    String key=getSubStrByStart(line,0);   // key
                    maps.put(key,value);
                }
            }

        }catch (Exception e){
            XHHDLogger.getInstance().setTesting(4086,4,"ERROR:"+e.toString());
        }
        return maps;
    }


    /**
     * Delegates to the overload that reads through the SDK singleton's context.
     */
    public Map<String, String>  onloadByFile(String str){


        return getFromAsset(str);
    }


    /*****************************************************************************
     * 切割字节
     */
    private static String getSubStrByIndex(String strVal,int i){
        // Returns the text after the first "=", dropping i trailing characters, with a negative i
        // clamped to 0. For "A=bc" and i=0, size is 1, so substring(2,4) gives "bc". If there is
        // no "=", size is -1 and the whole line comes back.
        int size=strVal.indexOf("=");
        if(i<0){
            i=0;
        }

        return strVal.substring(size+1,strVal.length()-i);  //截取字符 ＝ 后面字节字符串
    }

    /**
     * Returns the text before the first "=", minus i characters, so "A=bc" gives "A". If there is
     * no "=", the end index is negative and substring throws StringIndexOutOfBoundsException.
     */
    private static String getSubStrByStart(String strVal,int i){
        int size=strVal.indexOf("=");
        if(i<0){
            i=0;
        }

        return strVal.substring(0,size-i);  //截取字符 ＝ 前面字节字符串
    }






        /**
         * Resolves the label string resource. It returns the empty string for a null context, and
         * "X" when labelRes is 0 or the lookup fails.
         */
        public static String getAppName(Context context) {

            try {
                if(context==null){
                    return NULL;
                }
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                int labelRid = packageInfo.applicationInfo.labelRes;
                if(labelRid!=0){
                    return context.getResources().getString(labelRid);
                }
            } catch (Exception e) {
                XHHDLogger.getInstance().e("NameNotFoundException error" +e.toString());
            }
            return "X";
        }

    /**
     * Returns the same versionName as getPhoneGameVersion, without logging on success.
     */
    public static String getVersionName(Context context) {

        try {
            if(context==null){
                return NULL;
            }
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            XHHDLogger.getInstance().e("==getVersionName "+e.toString());
            return NULL;
        }
    }

    /**
     * Makes a blocking HTTP GET on the calling thread; on Android's main thread the network call
     * throws, which leads to the catch. A non-200 status returns the empty string, and any
     * exception tries getNetIp2 instead.
     */
    public static String getNetIp() {

        String ip = "";
        String address = "http://pv.sohu.com/cityjson?ie=utf-8";
        try {
            URL url = new URL(address);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, Charset.forName("UTF-8")));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line+"\n");
                }
                inputStream.close();
                {
                    // The response is text with a JSON object embedded in it, so only the span
                    // from the first "{" through the first "}" is parsed. For this to work, the
                    // object must contain no nested braces before the "cip" field is read.
                    String json =stringBuilder.substring(stringBuilder.indexOf("{"),stringBuilder.indexOf("}")+1);
                    if(json!=null){
                        try {
                            JSONObject jsonMsg = new JSONObject(json);
                            ip =jsonMsg.optString("cip");
                        } catch (JSONException e) {
                            XHHDLogger.getInstance().e("JSONException error" +e.toString());

                        }

                    }

                }
                return ip;

            }
        } catch (Exception e) {

            XHHDLogger.getInstance().e("getNetIp Exception error"+e.toString());
            //出现异常则调用备用爬取ip的接口
            ip=  getNetIp2();

        }
        // optString gives the empty string for a missing "cip" and getNetIp2 never returns null,
        // so trim is always called on a non-null string.
        return ip.trim();

    }
    /**
     * Queries the backup service and parses the whole body as JSON. On success it returns data.ip;
     * otherwise it logs and returns the empty string.
     */
    public static String getNetIp2(){
        String site = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";  //备用接口
        StringBuilder jsonSB = new StringBuilder();
        String code = "";
        String result = "";
        try {
            URL url = new URL(site);
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setUseCaches(false); //不使用缓存
            http.setRequestMethod("GET");
            http.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.7 Safari/537.36");
            if (http.getResponseCode() == 200) { //服务器相应成功
                InputStream inputStream = http.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String temp;
                while ((temp = reader.readLine()) != null) {
                    jsonSB.append(temp + "\n");
                }

                JSONObject json = new JSONObject(jsonSB.toString()); //转化成json对象
                code = json.getString("code");
                // getString turns a numeric 0 into "0", so both numeric and string codes match.
                // Every data field below is read with getString, so any missing field throws, and
                // the catch returns the empty string.
                if ((code + "").equals("0")) { //code=0查询成功，否则异常
                    JSONObject jb = json.getJSONObject("data"); //data节点下
                    String ip = jb.getString("ip");
                    String country = jb.getString("country");
                    String area = jb.getString("area") + "区";
                    String region = jb.getString("region");
                    String cityname = jb.getString("city");
                    String isp = jb.getString("isp");
                    result = "(" + country + area + region + cityname + isp + ")"; //拼装
                    XHHDLogger.getInstance().d("IP ："+ip);
                    return ip;
            } else {
                XHHDLogger.getInstance().e("getNetIp2  interface is error");
            }
        } else {
            XHHDLogger.getInstance().e("getNetIp2  网络连接异常");
        }
    } catch(Exception e) {
        XHHDLogger.getInstance().e("getNetIp2 Exception error："+e.toString());
    }
        return "";
}

    /**
     * The interface and IP formatting below runs only if getNewMac throws. A null result from
     * getNewMac is returned unchanged.
     */
    public static String  getLocalMacAddressFromIp() {
        String mac_s="";
        try {
            mac_s=getNewMac();
        }catch(Exception e){
            try {
                byte[] mac;
                NetworkInterface ne=NetworkInterface.getByInetAddress(getLocalInetAddress());
                mac=ne.getHardwareAddress();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < mac.length; i++) {
                    if (i != 0){
                        buffer.append(':');
                    }
                    // Masking with 0xFF turns the signed byte into 0–255, so a byte of -1 becomes
                    // "ff". One-digit values are padded, so 0x0a gives "a" and then "0a"; the
                    // whole string is uppercased at the end.
                    String str = Integer.toHexString(mac[i] & 0xFF);
                    buffer.append(str.length() == 1 ? 0 + str : str);
                }
                mac_s = buffer.toString().toUpperCase();
            }catch (SocketException e1){
                XHHDLogger.getInstance().e("getLocalMacAddressFromIp==e:"+e.toString());
                // This literal is returned only for a SocketException; other exceptions, such as a
                // null interface, propagate to the caller.
                mac_s="02:00:00:00:00:00";
            }
        }
        return mac_s;
    }
    /**
     * Scans the interfaces for the first one named wlan0, ignoring case, and formats its bytes
     * with "%02X:" before dropping the trailing colon, so {0x1A,0x2B} gives "1A:2B". It returns
     * null when there is no wlan0, no hardware address, or an error.
     */
    private static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            if(all!=null) {
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
            XHHDLogger.getInstance().e("==getNewMac:"+ex.getMessage());
        }
        return null;
    }
    /**
     * Returns the first non-loopback address whose text contains no ":", which means an IPv4
     * address, taking interfaces in enumeration order. The inner break leaves the address loop,
     * and the check below then leaves the interface loop. It returns null when there is no such
     * address or on a SocketException.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip=null;
        try {
            for (Enumeration<NetworkInterface> enInterfaces = NetworkInterface.getNetworkInterfaces(); enInterfaces.hasMoreElements();) {
                NetworkInterface intf = enInterfaces.nextElement();
                for (Enumeration<InetAddress> enAdds = intf.getInetAddresses();
                     enAdds.hasMoreElements();) {
                    InetAddress netAddress = enAdds.nextElement();
                    if (!netAddress.isLoopbackAddress()&&netAddress.getHostAddress().indexOf(":")==-1) {
                        ip = netAddress;
                        break;
                    } else {
                        continue;
                    }
                }
                if(ip!=null){
                    break;
                }

            }

        } catch (SocketException e1) {
            XHHDLogger.getInstance().e("==getLocalInetAddress:"+e1.toString());

        }
        return ip;
    }


}
