/*
 * Logs a user in from a stored token and xyid by posting them to the login-token endpoint from
 * DataCenter. If either value is empty, or the request fails, the manual login dialog (MainView)
 * opens instead. On success the server's user data becomes the DataCenter UserDataBean, and a
 * fresh uid/token JSON is saved under automatic_login_UserJson and reported through
 * XhhdFuseSDK.onLoginResult. A progress dialog is shown at start and hidden at finish only while
 * DalmetroUser's isautomatic flag is set.
 */
package com.talvirio.gamesdk.plugin.xydefault;

import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.UConfigs;
import com.talvirio.gamesdk.facilitators.HttpBackAdapter;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.plugin.DalmetroUser;
import com.talvirio.gamesdk.utils.HttpUtils;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.view.BaseFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenverifyTask {
    /**
     * This is created only on the request path, just before the post, so the start and finish
     * callbacks always find it set.
     */
    private BaseFunction baseFunction;

    public void onStart(final String token ,final String xyid){
        // With either value empty no request is sent and the manual login dialog shows instead.
        if(TextUtils.isEmpty(token)||TextUtils.isEmpty(xyid)){
            XHHDLogger.getInstance().e("参数为空,无法自动登录");
            new MainView(XhhdFuseSDK.getInstance().getContext()).show();
        }else {
            baseFunction = new BaseFunction();
            Map<String,String> params=new HashMap<>();
            params.put("token",token);
            params.put("xyid",xyid);
            params.put("method", UConfigs.getMethodName(DataCenter.getInstance().getLoginToken()));
            HttpUtils.post(DataCenter.getInstance().getLoginToken(), params, new HttpBackAdapter() {

                @Override
                public void onHttpStart() {
                    // The show and hide calls are wrapped in runOnMainThread so the dialog is
                    // touched on the main thread whichever thread delivers the callback. Showing
                    // it only when isautomatic is set keeps it paired with the identical check in
                    // onHttpFinish.
                    if(DalmetroUser.getInstance().isautomatic){
                        XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                baseFunction.showProgressDialog(XhhdFuseSDK.getInstance().getContext(),"正在登录中，请稍等...");
                            }
                        });
                    }
                }

                @Override
                public void onHttpSuccess(JSONObject j) {
                    try{
                        // If "data" is missing this is null, and the next line throws. The catch
                        // below then turns that into the failure path.
                        JSONObject data = j.optJSONObject("data");
                        // These locals shadow the onStart parameters. The saved and reported
                        // values are the ones the server returns, not the ones that were sent.
                        String xyid = data.optString("xyid");
                        String token = data.optString("token");
                        String userName = data.optString("userName");
                        String bindMobile = data.optString("bindMobile");
                        String verified = data.optString("verified");
                        String bindEmail = data.optString("bindEmail");
                        String mobile = data.optString("mobile");
                        String original = data.optString("account");
                        String pass_wd = data.optString("password");
                        String regSource = data.optString("regSource");

                        UserDataBean userDataBean=new UserDataBean(xyid,token,userName,bindMobile,verified,bindEmail,mobile,original,pass_wd,regSource);
                        DataCenter.getInstance().setUserDataBean(userDataBean);

                        JSONObject json=new JSONObject();
                        json.put("uid",xyid);
                        json.put("token",token);

                        XHHDLogger.getInstance().setTesting(0,1,"Login success."+"uid : "+xyid);

                        // This replaces the stored uid/token with the server's values, including
                        // any new token it issued.
                        XHHDSharedPreferencess.saveSharedPreferences(XhhdFuseSDK.getInstance().getContext(),"automatic_login_UserJson",json.toString());


                        XhhdFuseSDK.getInstance().onLoginResult(json.toString());


                    }catch (Exception e){
                        e.printStackTrace();
                        // Routing here with code "-1" means a malformed success response is
                        // handled like a rejected token: the saved login is cleared and MainView
                        // opens.
                        onHttpFailure("-1", e.toString());
                    }

                }

                @Override
                public void onHttpFailure(String e, String msg) {
                    try{
                        // The saved login is overwritten with an empty string before the manual
                        // login dialog is shown.
                        XHHDSharedPreferencess.saveSharedPreferences(XhhdFuseSDK.getInstance().getContext(),"automatic_login_UserJson","");
                        new MainView(XhhdFuseSDK.getInstance().getContext()).show();

                    }catch (Exception tokenEx){
                        tokenEx.printStackTrace();
                    }
                }

                @Override
                public void onHttpFinish() {
                    // This uses the same isautomatic check as onHttpStart, so the hide only runs
                    // where a matching show was requested.
                    if(DalmetroUser.getInstance().isautomatic){
                        XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                baseFunction.hideProgressDialog(XhhdFuseSDK.getInstance().getContext());
                            }
                        });
                    }
                }
            });
        }

    }
}
