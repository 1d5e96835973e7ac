/*
 * Posts an account check to the caller's URL. VerifyListener.onSuccess fires unless the reply is
 * routed to failure. Failure codes "0", "2" and "3" become localized toast texts from string
 * resources, and any other code shows the server's message. Nothing is sent until start() is
 * called.
 */
package com.talvirio.center.sdk.task;

import android.content.Context;
import android.widget.Toast;

import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.http.HttpUtils;
import com.talvirio.center.sdk.utils.ResourceUtils;
import com.talvirio.center.sdk.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 账号验证任务
 */

public class AccountVerifyTask implements BaseTask {
    /**
     * Special result codes, each mapped in onHttpFailure to its own string resource: "0" to
     * recover_not_exit, "2" to recover_not_bind, "3" to recover_not_match.
     */
    private static final String NOT_EXIT = "0", NOT_BIND = "2", NOT_MATCH = "3";
    private Context mContext;
    private String url;
    private Map<String, String> params;
    private VerifyListener verifyListener;

    public AccountVerifyTask(Context mContext, String url, Map<String, String> params, VerifyListener verifyListener) {
        this.mContext = mContext;
        this.url = url;
        this.params = params;
        this.verifyListener = verifyListener;
    }



    @Override
    public void start() {

        HttpUtils.post(mContext, url, params, new HttpListener() {
            @Override
            public void onHttpSuccess(String errno, JSONObject data, String msg) throws JSONException {
                // Code 2 passes as success for every answer (Consts.REQ_SUC_2); here it means the
                // account has no bound phone.
                if (NOT_BIND.equals(errno)) {
                    // Sending code 2 through onHttpFailure shows the not-bind toast and skips
                    // onSuccess.
                    onHttpFailure(errno, msg);
                    return;
                }
                verifyListener.onSuccess();
            }

            @Override
            public void onHttpFailure(String errCode, String errorMsg) {
                // An empty or null code becomes "-1". A switch on a null String throws
                // NullPointerException, and "-1" falls to default, which keeps the server's
                // message.
                if (StringUtils.isEmpty(errCode)) {
                    errCode = "-1";
                }
                String msg = errorMsg;
                switch (errCode) {

                    case NOT_BIND:
                        msg = ResourceUtils.getValueStringByResId(mContext, "xianyugame_main_recover_not_bind");
                        break;

                    case NOT_EXIT:
                        msg = ResourceUtils.getValueStringByResId(mContext, "xianyugame_main_recover_not_exit");
                        break;

                    case NOT_MATCH:
                        msg = ResourceUtils.getValueStringByResId(mContext, "xianyugame_main_recover_not_match");
                        break;

                    default:
                        break;

                }

                // Every failure ends in a short toast. For example, errCode "3" shows the
                // not_match resource text, while "5" shows errorMsg unchanged.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

        });

    }

    public interface VerifyListener {

        void onSuccess();
    }

}
