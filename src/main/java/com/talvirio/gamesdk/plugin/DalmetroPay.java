/*
 * Takes a game's payment request through an optional real-name check and purchase-limit query,
 * then starts an order task and hands the parameters to a payment plugin loaded by init. The path
 * runs from pay through the verification callbacks to doVerifiedPay and then the token check in
 * doPayTask(XHHDPayParams). That check calls getOrderID, which starts an OrderTask with this
 * singleton as its OnPay, and onPay forwards to payPlugin.pay. The singleton holds payPlugin and
 * xyOrderNo. Until init has stored a plugin, isSupport returns false and onPay does nothing.
 */
package com.talvirio.gamesdk.plugin;

import android.widget.Toast;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.InitalizeBean;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.constants.XhhdType;
import com.talvirio.gamesdk.inter.IPay;
import com.talvirio.gamesdk.inter.IVerifiedCallback;
import com.talvirio.gamesdk.inter.IVerifiedListener;
import com.talvirio.gamesdk.inter.IXhhdListener;
import com.talvirio.gamesdk.pay.OrderTask;
import com.talvirio.gamesdk.pay.QueryLimitTask;
import com.talvirio.gamesdk.utils.PluginFactory;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.verify.UserToken;

import java.util.concurrent.Executors;

/**
 * 闲娱API类
 *
 */
public class DalmetroPay implements OrderTask.OnPay {

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * object once another thread has assigned it.
     */
    private static volatile DalmetroPay instance;

    /**
     * Only written and read through the two accessors below; nothing else in this class uses it.
     */
    private String xyOrderNo;

    public void setXyOrderNo(String xyOrderNo) {
        this.xyOrderNo = xyOrderNo;
    }

    public String getXyOrderNo() {
        return xyOrderNo;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DalmetroPay getInstance() {
        if (instance == null) {
            synchronized (DalmetroPay.class) {
                if (instance == null) {
                    instance = new DalmetroPay();
                }
            }
        }
        return instance;
    }

    /**
     * Registers this object as the OnPay of a new OrderTask and runs the task on a freshly created
     * cached thread pool, so the caller returns at once. An exception while starting the task is
     * logged and swallowed, and the caller gets no signal of it.
     */
    private void executePayTast(XHHDPayParams xhhdParams) {
        try {
            XHHDLogger.getInstance().setTesting(4086, 3, "-----------DalmetroPay pay()-----------");
            OrderTask task = new OrderTask();
            task.setOnPays(this);
            task.executeOnExecutor(Executors.newCachedThreadPool(),xhhdParams);
        } catch (Exception e) {
            XHHDLogger.getInstance().setTesting(4086, 4, "# " + e.toString());
        }
    }

    /**
     * 闲娱支付的初始化
     */
    public void init() {
        //获取闲娱支付实现类
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
    }

    /**
     * 闲娱API实现类
     */
    private IPay payPlugin;

    /**
     * 是否支持该闲娱API方法
     *
     * @param method
     *            methodName
     */
    public boolean isSupport(MethodName.Pay method) {
        // payPlugin is null before init or when the factory returns null, and then pay takes the
        // unsupported path.
        if (payPlugin == null) {
            return false;
        } else {
            XHHDLogger.getInstance().d("DalmetroPay method :" + method);
            return payPlugin.isSupportMethod(method.toString());
        }
    }


    public void pay(XHHDPayParams data) {
        if (data == null) {
            XHHDLogger.getInstance().d("----------XHHDPayParams 为空----------");
            return;
        }
        XHHDLogger.getInstance().d("DalmetroPay is :" + XhhdFuseSDK.getInstance().isPaySupport(MethodName.Pay.pay));
        // When the plugin does not support pay, the order is created once the token check passes.
        // This path skips the verification check that the supported path goes through.
        if (!isSupport(MethodName.Pay.pay)) {
            XHHDLogger.getInstance().d("-----------user pay()-----------");
            XHHDLogger.getInstance().setTesting(4086, 3, "-----------DalmetroPay pay()-----------");
            doPayTask(data);
            return;
        }
        if (payPlugin == null) {
            XHHDLogger.getInstance().d("-----------this.payPlugin == null -----------");
            return;
        }
        XHHDLogger.getInstance().d("-----------user pay()-----------");
        try {
            // With no initialization data, the real-name step is skipped and only the login token
            // is checked before ordering.
            InitalizeBean initalizeBean = XhhdFuseSDK.getInstance().getInitalizeBean();
            if (initalizeBean != null) {
                doPayTask(initalizeBean,data);
            } else {
                doPayTask(data);
                XHHDLogger.getInstance().e("初始化失败，支付前无法获取实名信息");
            }
        } catch (Exception e) {
            XHHDLogger.getInstance().e("error: " + e.toString());
        }
    }

    /**
     * 实名服务
     */
    private void doPayTask(InitalizeBean result, final XHHDPayParams data) {
        // Read once into a final local so that each callback and the fall-through path below pass
        // the same value.
        final int verifiedStatus = result.getVerifiedStatus();
        // A prompt is shown only for these three statuses and only when a listener is registered.
        // Any other status, or a missing listener, goes straight on to doVerifiedPay.
        if (verifiedStatus == XhhdType.VerifyStatus.FORCE_PAY_VERIFY.getValue()
                ||verifiedStatus == XhhdType.VerifyStatus.PAY_VERIFY.getValue()
                || verifiedStatus == XhhdType.VerifyStatus.LOGIN_PAY_VERIFY.getValue()) {
            final IVerifiedListener iVerifiedListener = XhhdFuseSDK.getInstance().getIVerifiedListener();
            if (iVerifiedListener != null) {
                // All three outcomes continue to payment, except cancelling the forced pay
                // verification. The status captured before the prompt is passed on, so a change
                // made during verification is not seen here.
                iVerifiedListener.doDalmetroVerified(result.getVerifiedStatus(), new IVerifiedCallback() {
                    @Override
                    public void onSuccess() {
                        XHHDLogger.getInstance().setTesting(0, 1, "实名成功，进行支付");
                        doVerifiedPay(verifiedStatus,data);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling a forced verification ends the payment here, with no log
                        // entry and no callback.
                        if (verifiedStatus == XhhdType.VerifyStatus.FORCE_PAY_VERIFY.getValue()) {
                            return;
                        }
                        XHHDLogger.getInstance().setTesting(0, 1, "PAY_VERIFY，LOGIN_PAY_VERIFY取消实名，进行支付");
                        doVerifiedPay(verifiedStatus,data);
                    }

                    @Override
                    public void isVerified() {
                        XHHDLogger.getInstance().setTesting(0, 1, "当前为已实名状态，直接支付");
                        doVerifiedPay(verifiedStatus,data);
                    }
                });
                return;
            }
        }
        //无需支付前实名，或者实名服务没有提供
        doVerifiedPay(verifiedStatus,data);
    }

    /**
     * Only MUST_VERIFY adds a purchase-limit query, and that status is not one of the three that
     * prompt. For example, MUST_VERIFY falls through doPayTask(InitalizeBean, XHHDPayParams) to
     * this method, and the order starts only if queryLimit reports success.
     */
    private void doVerifiedPay(int verifiedStatus, final XHHDPayParams data) {
        if (verifiedStatus == XhhdType.VerifyStatus.MUST_VERIFY.getValue()) {
            new QueryLimitTask().queryLimit(data, new IXhhdListener() {
                @Override
                public void onSuccess(String bean) {
                    //查询成功，正式支付
                    doPayTask(data);
                }

                @Override
                public void onFailure(String statusCode, final String msg) {
                    //提示msg
                    XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(XhhdFuseSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            doPayTask(data);
        }
    }

    /**
     * The order starts only with a non-null token whose isSuc is true and non-null parameters.
     * Otherwise the method logs and returns without telling the caller.
     */
    private void doPayTask(XHHDPayParams xhhdParams) {
        try {
            UserToken uToken = XhhdFuseSDK.getInstance().getUToken();
            if (uToken == null || !uToken.isSuc() || xhhdParams == null) {
                XHHDLogger.getInstance().setTesting(
                        4086,
                        3,
                        "The user now not logined. the token is null");
                XHHDLogger.getInstance().e(
                        "The user now not logined. the token is null");
                return;
            }
            getOrderID(xhhdParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A public entry that skips both the real-name check and the token check. With no plugin
     * loaded it only shows cSuc as a long toast, and the concatenation turns a null cSuc into the
     * text "null".
     */
    public void onCallback(String cSuc, XHHDPayParams params) {
        XHHDLogger.getInstance().d("DalmetroPay is :" + XhhdFuseSDK.getInstance().isPaySupport(MethodName.Pay.pay));
        if (payPlugin == null) {
            XHHDLogger.getInstance().d("-----------this.payPlugin == null -----------");
            Toast.makeText(XhhdFuseSDK.getInstance().getContext(), "" + cSuc, Toast.LENGTH_LONG).show();
            return;
        }
        XHHDLogger.getInstance().d("-----------user pay()-----------");
        XHHDLogger.getInstance().setTesting(4086, 3, "-----------DalmetroPay pay()-----------");
        try {
            getOrderID(params);
        } catch (Exception e) {
            XHHDLogger.getInstance().e("error: " + e.toString());
        }
    }


    /**
     * 获取订单号
     */
    private void getOrderID(XHHDPayParams xhhdParams) {
        // Only delegates, so every path that reaches the order task goes through executePayTast.
        executePayTast(xhhdParams);
    }

    /**
     * Called by OrderTask through the OnPay interface registered in executePayTast. When no plugin
     * is loaded, the data is dropped without any message.
     */
    @Override
    public void onPay(XHHDPayParams data) {
        if (payPlugin != null) {
            payPlugin.pay(data);
        }
    }
}
