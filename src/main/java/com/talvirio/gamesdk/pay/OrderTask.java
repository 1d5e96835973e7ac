/*
 * Fetches a payment order number from the order server in the background, then either passes the
 * filled-in payment parameters to a registered callback or opens a web page. onPreExecute shows a
 * progress dialog. doInBackground builds a signed request from channel, device, user-token and
 * payment fields and posts it. parseOrderNoResult turns the JSON reply into an order bean, and
 * onPostExecute hides the dialog and passes the bean to onGotOrder. The payParams field is set on
 * the worker thread and read again after it, so each instance carries one payment. setOnPays must
 * be called before the reply arrives, because onGotOrder invokes the callback directly.
 */
package com.talvirio.gamesdk.pay;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.XHHDOrderBean;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.plugin.MethodName;
import com.talvirio.gamesdk.plugin.DalmetroPay;
import com.talvirio.gamesdk.plugin.tools.DalmetroDuTools;
import com.talvirio.gamesdk.utils.EncryptUtils;
import com.talvirio.gamesdk.utils.StringUtil;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.phone.PhoneInfoUtil;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.verify.UserToken;
import com.talvirio.gamesdk.verify.XYHttpsnc;
import com.talvirio.gamesdk.view.BaseFunction;
import com.talvirio.gamesdk.view.WebPageDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取订单号
 *
 */
public class OrderTask extends AsyncTask<XHHDPayParams, String, XHHDOrderBean> {

    /**
     * The reply's checkY field must equal this value for the order to take the callback path
     * instead of the web page path.
     */
    private final String FLAGYY = "r";

    /**
     * Created in the constructor and used to show and then hide the progress dialog around the
     * request.
     */
    private BaseFunction baseFunction;
    /**
     * Receives the payment parameters once a matching order arrives; assigned through setOnPays.
     */
    private OnPay onPays;

    /**
     * Called with the caller's own params object after onGotOrder has written the order ID and
     * extension into it and saved it.
     */
    public interface OnPay {
        void onPay(XHHDPayParams params);
    }

    public void setOnPays(OnPay onPays) {
        this.onPays = onPays;
    }

    /**
     * Taken from the first execute argument in doInBackground and read again in onPostExecute, so
     * it carries the request from the worker thread to the main thread.
     */
    private XHHDPayParams payParams;

    public OrderTask() {
        baseFunction =new BaseFunction();
    }

    @Override
    protected void onPreExecute() {
        // Posted through the SDK's main-thread runner so the dialog uses the SDK's current context
        // on the UI thread.
        XhhdFuseSDK.getInstance().runOnMainThread(
                new Runnable() {

                    @Override
                    public void run() {
                        baseFunction.showProgressDialog(XhhdFuseSDK
                                        .getInstance().getContext(),
                                "正在获取订单号，请稍等...");
                    }
                });
    }

    @Override
    protected XHHDOrderBean doInBackground(XHHDPayParams... params) {

        // Stays null on any exception, or when pay is unsupported and the data center is not yet
        // initialised; onPostExecute treats null as a failed order.
        XHHDOrderBean orderBean = null;

        try {

            XHHDLogger.getInstance().e("--pay--getOrder-");
            // Only the first argument is used; executing with no arguments throws here, and the
            // catch below leaves the result null.
            this.payParams = params[0];

            // Both branches post to the same order URL. When pay is not supported, the request is
            // made only if DataCenter reports its data as initialised, so the result can stay null
            // without any network call.
            boolean isGot = XhhdFuseSDK.getInstance().isPaySupport(
                    MethodName.Pay.pay);
            if (!isGot) {
                XHHDLogger.getInstance().e("Order  : DalmetroOrderUtils");
                if (DataCenter.getInstance().isDataInited()) {
                    orderBean = getOrder(payParams, DataCenter.getInstance().getOrderURL());
                }
            } else {
                XHHDLogger.getInstance().e("Order  : DalmetroOrderUtils");
                orderBean = getOrder(payParams, DataCenter.getInstance().getOrderURL());
            }

        } catch (Exception e) {
            XHHDLogger.getInstance().e("-----" + e.toString());
        }

        return orderBean;
    }

    @Override
    protected void onPostExecute(final XHHDOrderBean result) {
        // The dialog is hidden whether or not an order was obtained.
        XhhdFuseSDK.getInstance().runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        baseFunction.hideProgressDialog(XhhdFuseSDK
                                .getInstance().getContext());
                    }
                });

        // Null covers a missing login token, a failed request, an empty reply, a reply code other
        // than 1 and a parse error; all of these end in the same log entry here.
        if (null != result) {
            onGotOrder(payParams, result);
        } else {
            XHHDLogger.getInstance().setTesting(4086, 4, "----支付参数配置错误----");
        }
    }

    /**
     * HTTP helper for the order request; getOrder sets it to null in its finally block once the
     * request is over.
     */
    private XYHttpsnc mXYHttpsnc = new XYHttpsnc();

    /**
     * Returns the parsed order or null. A logged-in user token is required; without one it logs
     * and returns null before any network call, and the finally block still runs.
     */
    @SuppressWarnings("finally")
    private XHHDOrderBean getOrder(XHHDPayParams params, String path) {
        try {

            UserToken userToken = XhhdFuseSDK.getInstance().getUToken();
            if (userToken == null) {

                XHHDLogger
                        .getInstance()
                        .setTesting(4086,
                                3,
                                "The user now not logined. the token is null");
                XHHDLogger
                        .getInstance()
                        .e("The user now not logined. the token is null");
                return null;
            }

            XHHDLogger.getInstance().e("---开始请求订单---");

            // Every entry in this map is passed with the app key to EncryptUtils.getParamsSign, so
            // adding, removing or renaming a key changes the signature the server receives.
            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("cid", ""
                    + XhhdFuseSDK.getInstance().getCurrChannel());
            params2.put("gameId", "" + DataCenter.getInstance().getAppID());
            params2.put("channel", StringUtil.getStringParameter(DataCenter.getInstance().getchannelSYID()));
            params2.put("type", "0");
            params2.put("model", StringUtil.getStringParameter(PhoneInfoUtil.getPhoneModel()));
            params2.put("advertisingId", "");

            params2.put("imei", StringUtil.getStringParameter(DataCenter.getInstance().getImei()));
            params2.put("mac", StringUtil.getStringParameter(DataCenter.getInstance().getMac()));
            params2.put("udid", StringUtil.getStringParameter(DataCenter.getInstance().getUdid()));
            params2.put("version", StringUtil.getStringParameter(DataCenter.getInstance().getVersion()));
            params2.put("method", "");
            params2.put("cpOrderId", StringUtil.getStringParameter(params.getCpOrderId()));
            params2.put("cpExtension", StringUtil.getStringParameter(params.getCpExtension()));
            params2.put("money", StringUtil.getStringParameter(params.getMoney()));
            params2.put("currency", StringUtil.getStringParameter(params.getCurrency()));
            params2.put("roleId", StringUtil.getStringParameter(params.getRoleId()));
            params2.put("roleName", StringUtil.getStringParameter(params.getRoleName()));
            params2.put("serverId", StringUtil.getStringParameter(params.getServerId()));
            params2.put("serverName", StringUtil.getStringParameter(params.getServerName()));
            params2.put("productId", StringUtil.getStringParameter(params.getProductId()));
            params2.put("productName", StringUtil.getStringParameter(params.getProductName()));

            // The user's id and token are sent as one JSON string inside the extension field
            // rather than as top-level keys.
            JSONObject extension = new JSONObject();
            extension.put("uid", userToken.getSuid());
            extension.put("token", userToken.getToken());

            params2.put("extension", StringUtil.getStringParameter(extension.toString()));

            // The signature is computed after every other field is in the map and before sign
            // itself is added, so the sign key is not part of its input.
            String sign = EncryptUtils.getParamsSign(params2, DataCenter.getInstance().getAppKey());
            params2.put("sign", sign);

            // These lines only log the payment values and the signature; the request map is
            // already complete.
            XHHDLogger.getInstance().setTesting(4086, 1, "=ProductName=>" + params.getProductName());
            XHHDLogger.getInstance().setTesting(4086, 1, "=ProductDesc=>" + params.getProductDesc());
            XHHDLogger.getInstance().setTesting(4086, 1, "=Price=>" + params.getMoney());
            XHHDLogger.getInstance().setTesting(4086, 1, "=RoleId=>" + params.getRoleId());
            XHHDLogger.getInstance().setTesting(4086, 1, "=RoleName=>" + params.getRoleName());
            XHHDLogger.getInstance().setTesting(4086, 1, "=ServerId=>" + params.getServerId());
            XHHDLogger.getInstance().setTesting(4086, 1, "=ServerName=>" + params.getServerName());
            XHHDLogger.getInstance().setTesting(4086, 1, "=Extension=>" + params.getExtension());
            XHHDLogger.getInstance().setTesting(4086, 1, "=cpExtension=>" + params.getCpExtension());
            XHHDLogger.getInstance().setTesting(4086, 1, "=CpOrderId=>" + params.getCpOrderId());
            XHHDLogger.getInstance().setTesting(4086, 1, "=productId=>" + params.getProductId());
            XHHDLogger.getInstance().setTesting(4086, 1, "=sign=>" + sign);

            // Posts the signed map to the given path; the raw reply is logged before it is parsed.
            String result = mXYHttpsnc.httpPostJson(path, params2);
            XHHDLogger.getInstance().setTesting(4086, 3, "----->>>>>>>>>The order result is " + result);
            return parseOrderNoResult(result);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mXYHttpsnc = null;
        }
        return null;
    }

    /**
     * 解析订单号
     *
     *
     */
    private XHHDOrderBean parseOrderNoResult(String result) {

        try {

            // A null or empty reply yields null before any JSON parsing.
            if (TextUtils.isEmpty(result)) {
                XHHDLogger.getInstance().d("----XHHDOrderBean为null-----");
                return null;
            }

            JSONObject jsonObjectMsg = new JSONObject(result);
            // optInt gives 0 when code is absent, so a reply with no code field is also treated as
            // a failure.
            int code = jsonObjectMsg.optInt("code");
            if (code != 1) {
                XHHDLogger.getInstance().setTesting(4086, 3,
                        "---->>>>>>>>get order failed. the state is :" + code);
                return null;
            }
            // getJSONObject throws when data is missing or is not an object; the catch below turns
            // that into a null result.
            JSONObject data = jsonObjectMsg.getJSONObject("data");
            // optString gives an empty string for a missing field, so each bean field is non-null
            // but may be empty.
            String extension = data.optString("extension");
            String orderNo = data.optString("orderNo");
            String checkY = data.optString("checkY");
            String flag = data.optString("flag");
            String orderUrl = data.optString("orderUrl");
            XHHDLogger.getInstance().setTesting(4086, 3,
                    "---->>>>>>>>get order success. the info flag is :" + flag
                            + "\t check:" + checkY);


            XHHDOrderBean xhhdOrderBean = new XHHDOrderBean();
            xhhdOrderBean.setFlag(flag);
            xhhdOrderBean.setCheckY(checkY);
            xhhdOrderBean.setExtension(extension);
            xhhdOrderBean.setOrder(orderNo);
            // orderUrl is stored as the bean's others value, which onGotOrder uses as the web page
            // address.
            xhhdOrderBean.setOthers(orderUrl);
            return xhhdOrderBean;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 拿到订单号后去充值 获取到订单时的回调
     */
    private void onGotOrder(final XHHDPayParams params,
                            final XHHDOrderBean order) {

        XHHDLogger.getInstance().i("===========开始获取订单===========");

        try {
            // The decision runs on the main thread because the web page dialog is shown from here;
            // exceptions thrown while posting are caught and logged.
            XhhdFuseSDK.getInstance().runOnMainThread(
                    new Runnable() {

                        @Override
                        public void run() {
                            if (order != null) {
                                // The server order number is recorded in DalmetroPay before either
                                // branch, so it is stored even when neither branch acts.
                                DalmetroPay.getInstance().setXyOrderNo(
                                        order.getOrder());
                                // The callback path needs checkY to equal FLAGYY and the hex
                                // encoding of flag to equal a fixed string; any other reply falls
                                // to the web page branch.
                                if (TextUtils.equals(order.getCheckY(),FLAGYY)
                                        && TextUtils.equals(
                                        DalmetroDuTools.encodeHex(order
                                                .getFlag()), "307866663135")) {
                                    // The caller's params object is changed in place, so the
                                    // caller sees the order ID and extension after the task
                                    // completes.
                                    params.setOrderID(order.getOrder());
                                    params.setExtension(order.getExtension());
                                    XHHDLogger.getInstance().setTesting(
                                            4086,
                                            3,
                                            "获取订单号成功-------》" + order.getOrder()
                                                    + "; Extension"
                                                    + order.getExtension());
                                    XHHDLogger.getInstance().i(
                                            "===========获取订单号结束===========");
                                    XHHDLogger.getInstance().setTesting(
                                            4086,
                                            1, "获取订单号结束");
                                    // Saved before onPay is called, so the stored copy already
                                    // holds the order ID and extension.
                                    saveParams(params);
                                    onPays.onPay(params);
                                } else {
                                    // When orderUrl is empty, nothing more happens: no callback,
                                    // no dialog, and the params are not saved.
                                    if (!TextUtils.isEmpty(order.getOthers())){
                                        // Only the order ID is written on this path; the extension
                                        // from the reply is not copied.
                                        params.setOrderID(order.getOrder());
                                        saveParams(params);
                                        WebPageDialog.newInstance(order.getOthers())
                                                .show(XhhdFuseSDK.getInstance().getContext());
                                    }
                                }
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            XHHDLogger.getInstance().e("-----" + e.toString());
        }
    }

    /**
     * 保存参数
     */
    private void saveParams(final XHHDPayParams params) {

        try {
            // Stores the whole params object under a fixed preferences key; a failure is only
            // logged, so the payment flow goes on without the saved copy.
            XHHDSharedPreferencess.saveSharedPreferencesByObject(
                    XhhdFuseSDK.getInstance().getContext(), "jyxKa99", params);
        } catch (Exception e) {
            XHHDLogger.getInstance().e(
                    "warn -> error to state:" + e.toString());
        }
    }

}
