/*
 * Receives the usable cash-coupon count that CashCouponTask parses from the reply's data field.
 */
package com.talvirio.center.sdk.listener;

/**
 * 获取代金券数量回调
 */
public interface ICashCouponListener {

    void onCashCouponCount(int couponCount);
}
