/*
 * Wraps the one-key login SDK's OneKeyLoginManager singleton behind a process-wide ShanyanManager
 * singleton, and every public method delegates to that SDK instance. init sets up the SDK,
 * getPhoneInfo prefetches, openLoginAuth shows the themed authorization page, startAuthentication
 * verifies a given phone number, and finishAuth closes the authorization page. Results come back
 * through anonymous listener callbacks, which mostly log the code and result. Only
 * startAuthentication passes its outcome onward, to the ShanyanListener it is given.
 */
package com.selromex.shanyan;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanyanManager {
    /**
     * Lazily created shared instance, assigned only inside getInstance.
     */
    private static ShanyanManager mShanyanManager;

    private ShanyanManager() {
    }

    public static ShanyanManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (mShanyanManager == null) {
            synchronized (ShanyanManager.class) {
                if (mShanyanManager == null) {
                    mShanyanManager = new ShanyanManager();
                }
            }
        }
        return mShanyanManager;
    }

    public void init(Context context, String appId) {
        // Debug is switched off before init, so it is already set when the SDK starts.
        OneKeyLoginManager.getInstance().setDebug(false);
        OneKeyLoginManager.getInstance().init(context, appId,
            new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    Log.e("VVV", "初始化： code==" + code + "   result==" + result);
                }
            });
    }

    public void getPhoneInfo() {
        OneKeyLoginManager.getInstance().getPhoneInfo(
            new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                }
            });
    }

    public void openLoginAuth(final Context context) {
        // The dialog and landscape themes must be set before openLoginAuth so the page opens with
        // them.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getDialogUiConfig(context), ConfigUtils.getLandscapeUiConfig(context));
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (1000 == code) {
                    Log.e("VVV", "拉起授权页成功：" + " _code==" + code + "   _result==" + result);
                } else {
                    Log.e("VVV", "拉起授权页失败：" + " _code==" + code + "   _result==" + result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Code 1011 only logs and returns, so it never reaches startResultActivity; 1000
                // and every other code fall through to it.
                if (1011 == code) {
                    Log.e("VVV", "用户点击授权页返回：" + " _code==" + code + "   _result==" + result);
                    return;
                } else if (1000 == code) {
                    // the result carries the login token, so it is not logged
                    Log.e("VVV", "用户点击登录获取token成功：" + " _code==" + code);
                } else {
                    Log.e("VVV", "用户点击登录获取token失败：" + " _code==" + code + "   _result==" + result);
                }
                startResultActivity(code, result);
            }
        });
    }

    private void startResultActivity(int code, String result) {
    }

    public void startAuthentication(final String phone, final ShanyanListener shanyanListener) {
        OneKeyLoginManager.getInstance().startAuthentication(new AuthenticationExecuteListener() {
            @Override
            public void authenticationRespond(int code, String result) {
                // the result may carry the authentication token, so it is not logged
                Log.e("VVV", "startAuthentication本机校验：" + " _phone==" + phone + "_code==" + code);
                // Success needs both code 2000 and a result that parses as JSON; optString yields
                // an empty string if the token key is absent, e.g. {"token":"abc"} gives
                // onResult(true, phone, "abc").
                if (code == 2000) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String token  = jsonObject.optString("token");
                        shanyanListener.onResult(true, phone, token);
                        // Returning here keeps the failure report below from also firing after a
                        // success.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for any code other than 2000 or when the result is not valid JSON,
                // always with an empty token.
                shanyanListener.onResult(false, phone, "");
            }
        });
    }

    public void finishAuth() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    public void setActionListener() {
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int code, int action, String result) {
            }
        });
    }
}
