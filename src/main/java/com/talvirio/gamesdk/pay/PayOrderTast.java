/*
 * Keeps one eagerly created instance. Each getIPayStateCallback call starts a new
 * DalmetroPayVerify task with argument 1 on its own new cached thread pool, and exceptions raised
 * while starting it are only logged.
 */
package com.talvirio.gamesdk.pay;

import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.verify.DalmetroPayVerify;

import java.util.concurrent.Executors;

/**
 * 获取支付的验证信息
 *
 */
public class PayOrderTast {

    private static PayOrderTast instance;

    static {
        if (instance == null) {
            instance = new PayOrderTast();
        }
    }

    private PayOrderTast() {
    }

    public static PayOrderTast getInstance() {
        return instance;
    }

    /**
     * 拿到验证的支付状态
     */
    public void getIPayStateCallback() {
        try {
            DalmetroPayVerify payVerify = new DalmetroPayVerify();
            payVerify.executeOnExecutor(Executors.newCachedThreadPool(), 1);
        } catch (Exception e) {
            XHHDLogger.getInstance().e(e.toString());
        }
    }

}
