/*
 * Default request callbacks. onHttpStart shows a loading dialog, created once per listener and
 * reused; onHttpFinish dismisses it. Failures show their message as a long toast on DataCenter's
 * activity, and exceptions are only logged. A subclass that overrides onHttpStart or onHttpFinish
 * without calling super loses the dialog handling.
 */
package com.talvirio.center.sdk.http;

import android.widget.Toast;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.dialog.BaseDialog;
import com.talvirio.center.sdk.dialog.LoadingDialog;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.center.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpListener {
    private BaseDialog mDialog;

    //开始请求
    public void onHttpStart() {
        if (mDialog == null)
            mDialog = new LoadingDialog();
        mDialog.show();
    }

    //请求成功
    public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
    }

    //请求失败
    public void onHttpFailure(String code, String msg) {
        // An empty message produces no toast.
        if (!StringUtils.isEmpty(msg)) {
            Toast.makeText(DataCenter.getInstance().getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    //网络连接异常
    public void onHttpException(String result) {
        if (!StringUtils.isEmpty(result)) {
            Logger.e("Err:" + result);
        }
    }

    //结束请求
    public void onHttpFinish() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
