/*
 * Sends HTTP requests and returns each response body as one string, with line breaks dropped.
 * httpPostJson and the two-argument onPostJson build or take a JSON string, pass it with a fixed
 * key string to RSAUtils.encrypt, and send the returned text through postJson. The three-argument
 * onPostJson sends its JSON unchanged, with extra headers. httpGet and httpPost form-encode a map
 * with map2Url, and httpPostUt unwraps httpPost's HttpResult. postJson stores its last status code
 * in a static field that ok() compares with 200, so ok() only describes the most recent
 * postJson-based call.
 */
package com.talvirio.gamesdk.utils;

import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DalmetroHttpUtils {

    /**
     * Only postJson's finally block assigns this. httpGet and httpPost leave it unchanged, and it
     * starts at 0, so ok() is false until some postJson call has finished.
     */
    private static int responseCode;

    /**
     * Returns "" when params is null or RSAUtils.encrypt gives an empty value. It returns null
     * when postJson fails, because postJson's null is assigned to result.
     */
    public String httpPostJson(String url, Map<String, String> params) {
        String result = "";
        if (params != null){
            try {
                XHHDLogger.getInstance().setTesting(4086, 0x01, "xianyusdkXHHDhttpPost post请求url: " + url);
                XHHDLogger.getInstance().setTesting(4086, 0x01, "xianyusdkXHHDhttpPost post请求params: " + params.toString());
                JSONObject tmpJson = new JSONObject();
                // Each map entry becomes a string-valued JSON member. A failing put or encrypt is
                // caught below and leaves result as "".
                for(String key : params.keySet()){
                    tmpJson.put(key, params.get(key));
                }
                String base64 = RSAUtils.encrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYZ3S47iGtBGhBhsClrbvTZD8V2T5wtCqO/SkwACN76dQPhvjeyKQlWS+xy8mH3UXGgw8qLWGR2AWY+5MCVMeCa9TUOT1EJY+omILHn8kgaJ3ao+NjNZlnvYm/i5+LRg6WqoAI/SvakMAE0aiSkjIKq23EDMn9gL6qS1+aVnQFQIDAQAB", tmpJson.toString());
                if (TextUtils.isEmpty(base64)) {
                    return result;
                }

                result = postJson(url, base64, null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Works like httpPostJson but takes JSON text that is already built. No exception handling is
     * done here, so anything thrown by RSAUtils.encrypt reaches the caller.
     */
    public String onPostJson(String url, String json){

        String base64 = RSAUtils.encrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYZ3S47iGtBGhBhsClrbvTZD8V2T5wtCqO/SkwACN76dQPhvjeyKQlWS+xy8mH3UXGgw8qLWGR2AWY+5MCVMeCa9TUOT1EJY+omILHn8kgaJ3ao+NjNZlnvYm/i5+LRg6WqoAI/SvakMAE0aiSkjIKq23EDMn9gL6qS1+aVnQFQIDAQAB",json);
        if (TextUtils.isEmpty(base64)) {
            return "";
        }

        return postJson(url, base64, null);
    }

    /**
     * Skips RSAUtils.encrypt and sends the JSON as given. The headers are applied after the
     * default Content-Type and Charset, so they can override them.
     */
    public String onPostJson(String url, String json, Map<String, String> headers) {
        return postJson(url, json, headers);
    }

    /**
     * get方式访问网络
     *
     * @param baseUrl URL
     * @param params  请求参数 get方式
     * @return html源码
     */
    public String httpGet(String baseUrl, Map<String, String> params) {
        // Stays null unless the server answers exactly 200. Every other outcome, including a
        // timeout or a redirect code, is caught below and returns null.
        String str = null;
        String paramStr = "";
        HttpURLConnection conn = null;
        InputStreamReader in = null;
        if (params != null){
            paramStr = map2Url(params);
        }

        XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpGet get请求地址：" + baseUrl);
        baseUrl += "?" + paramStr;
        try {
            // Permits every StrictMode thread operation on the calling thread. This lets the
            // blocking network calls below run even on a thread whose policy would otherwise flag
            // network access. The change stays in effect after this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL url = new URL(baseUrl);
            XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpGet get请求地址：ttpURLConnection" + baseUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // HttpURLConnection caches the status after the first getResponseCode call, so the
            // check below does not send a second request.
            XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpGet get请求地址：etResponseCode:" + conn.getResponseCode());
            if (conn.getResponseCode() == 200) {
                XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpGet get请求地址：nputStreamReader");
                in = new InputStreamReader(conn.getInputStream());
                XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpGet get请求地址：ufferedReader");
                BufferedReader bufferedReader = new BufferedReader(in);
                XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpGet get请求地址：trBuffer");
                StringBuffer strBuffer = new StringBuffer();
                String line;
                XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpGet get请求地址：ine" + baseUrl);
                while ((line = bufferedReader.readLine()) != null) {
                    strBuffer.append(line);
                }

                XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpGet get请求地址：" + baseUrl);
                str = strBuffer.toString();
                XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpGet get 请求result：" + str);
            } else {
                XHHDLogger.getInstance().setTesting(4086, 0x04, "XHHDhttpGet 请求URL超时:");
                // This throw sends non-200 answers into the same catch as I/O failures, so both
                // end with str still null.
                throw new RuntimeException("请求URL超时");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            XHHDLogger.getInstance().setTesting(4086, 0x04, "XHHDhttpGet get 请求result：" + str);
            XHHDLogger.getInstance().e("XHHDhttpGet 请求：error info:" + ex.toString());
        } finally {
            if (conn != null) {
                try {
                    // Only for logging. If no response was ever received, this throws again and is
                    // swallowed here.
                    XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpGet get请求返回操作码：" + conn.getResponseCode());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return str;
    }

    /**
     * post方式请求网络
     *
     * @param baseUrl URL
     * @param params  请求参数
     * @return 请求结果
     */
    public HttpResult httpPost(String baseUrl, Map<String, String> params) {
        // Never returns null. Failures are reported through result.excep instead of being thrown.
        HttpResult result = new HttpResult();
        if (StringUtil.isStringEmpty(baseUrl)) {
            result.excep = new Exception("url is invalid.");
            return result;
        }

        String str = null;
        HttpURLConnection conn = null;
        InputStreamReader in = null;
        String paramStrEncoded = "";
        if (params != null){
            paramStrEncoded = map2Url(params);
        }

        Log.e("dalmetro", "--paramsEncoded-- : " + paramStrEncoded);
        try {
            XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpPost post请求url：" + baseUrl);
            XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpPost post请求param：" + params);
            URL url = new URL(baseUrl);
            // Both branches end up in the same conn. The HTTPS branch only adds a cast, and no TLS
            // settings are changed here.
            if(url.getProtocol().toUpperCase().equals("HTTPS")){
                HttpsURLConnection sslConn = (HttpsURLConnection) url.openConnection();
                conn = sslConn;
            }else{
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                conn = httpConn;
            }
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setUseCaches(false);
            conn.setConnectTimeout(5000);
            // getOutputStream opens the connection, so every request property and the timeout must
            // be set before this point.
            DataOutputStream dos = new DataOutputStream(
                    conn.getOutputStream());
            // writeBytes keeps only the low byte of each char. The body therefore depends on
            // map2Url turning values into ASCII escapes, while keys are written as they stand.
            dos.writeBytes(paramStrEncoded);
            dos.flush();
            dos.close();
            int respCode = conn.getResponseCode() ;
            XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpPost post请求url:"+ baseUrl +"; 返回操作码code:" + respCode);
            // statuCode is stored before the body is read. On an error status getInputStream
            // throws, so the caller gets both the code and result.excep, but no result.result.
            result.statuCode = respCode;

            in = new InputStreamReader(conn.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer strBuffer = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            str = strBuffer.toString();
            result.result = str;
            XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpPost post请求result:" + str);
        } catch (Exception ex) {
            result.excep = ex;
            XHHDLogger.getInstance().e("XHHDhttpPost 请求：error info:" + ex.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A close failure replaces any earlier exception stored in excep.
                    result.excep = e;
                }
            }
        }

        return result;
    }
    
    /**
     * httpPost always returns an object, so the null check never fails. The value returned is
     * whatever ret.result holds, and httpPost only assigns it after reading the full body.
     */
    public String httpPostUt(String baseUrl, Map<String, String> params) {
        String result = "";
        HttpResult ret =httpPost(baseUrl, params);
        if (ret != null) {
            result = ret.result;
        }
        return result;
    }

    /**
     * Returns the body for any status that getInputStream accepts, or null on any exception. The
     * caller learns the status only through ok().
     */
    private String postJson(String url, String json, Map<String, String> headers) {
        String str = null;
        HttpURLConnection conn = null;
        InputStreamReader in = null;
        try {
            XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpPost post加密请求url：" + url);
            XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpPost post加密请求json：" + json);
            URL url2 = new URL(url);
            if(url2.getProtocol().toUpperCase().equals("HTTPS")){
                HttpsURLConnection sslConn = (HttpsURLConnection) url2.openConnection();
                conn = sslConn;
            }else{
                HttpURLConnection httpConn = (HttpURLConnection) url2.openConnection();
                conn = httpConn;
            }
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "utf-8");
            if(headers != null && !headers.isEmpty()){
                for (Map.Entry<String, String> entry : headers.entrySet())
                {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            conn.setUseCaches(false);
            conn.setConnectTimeout(5000);
            // 写json参数
            DataOutputStream dos = new DataOutputStream(
                    conn.getOutputStream());
            // Unlike httpPost, the text is converted with UTF-8, so non-ASCII JSON content is sent
            // intact.
            dos.write(json.getBytes("UTF-8"));
            dos.flush();
            dos.close();
            // 获取返回结果
            XHHDLogger.getInstance().setTesting(4086, 0x01, url + " connection=>" + conn.getResponseCode());
            in = new InputStreamReader(conn.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer strBuffer = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            str = strBuffer.toString();
            XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpPost post请求result:" + str);
        } catch (Exception ex) {
            // The exception is logged here and not rethrown, so str stays null.
            XHHDLogger.getInstance().setTesting(4086, 0x04, "XHHDhttpPost post请求result:" + ex.toString());
            XHHDLogger.getInstance().e("XHHDhttpPost 请求：error info:" + ex.toString());
        } finally {
            try {
                if (conn != null) {
                    // This static field is shared by every instance and thread, so ok() reflects
                    // whichever postJson call finished last. If the connection never got a
                    // response, getResponseCode throws and the catch sets it to -1.
                    responseCode = conn.getResponseCode();
                    conn.disconnect();
                }
                XHHDLogger.getInstance().setTesting(4086, 0x01, "XHHDhttpPost post请求返回操作码：" + responseCode);
            } catch (Exception e1) {
                responseCode = -1;
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return str;
    }

    /**
     * Compares only against exactly 200. Any other success code counts as false, as does -1 from a
     * failed connection.
     */
    public static boolean ok() {
        return responseCode == 200;
    }

    /**
     * 请求的string转换
     *
     * @param params Map<String,String>
     * @return String: 例如：key=value&key2=value2
     */
    public static String map2Url(Map<String, String> params) {
        // Pairs follow the map's iteration order. Keys are copied raw and values are URL-encoded
        // as UTF-8. For example, {a:"x y", b:""} gives "a=x+y&b=".
        String result = "";
        if(params != null && !params.isEmpty()){
            StringBuffer sb = new StringBuffer();
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append("&");
                }
                sb.append(entry.getKey());
                sb.append("=");
                String v = entry.getValue();
                // Null or empty values keep their key with nothing after "=". If encoding failed,
                // the value would be left out the same way.
                if (!TextUtils.isEmpty(v)) {
                    try {
                        sb.append(URLEncoder.encode(v, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            result = sb.toString();
        }

        return result;
    }
}
