package com.talvirio.plugin_framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;

/**
 * 插件api接口
 */
public interface IPluginAllocationCenter extends IPlugin {

    /**
     * 初始化
     *
     * @param context          宿主activity
     * @param config
     * @param resources
     * @param classLoader
     * @param iSDKTotalListenter
     */
    void initSDK(Activity context, InitDataConfig config, Resources resources, ClassLoader classLoader, ISDKTotalListenter iSDKTotalListenter);

    /**
     * These setters may be called in any order relative to initSDK; the interface sets no rule
     * either way.
     */
    void setAgreement_url(String agreement_url);

    void setPrivacyAgreement(String agreement);

    void setCustomerUrl(String url);

    /**
     * 获取权限
     */
    void permissions();

    /**
     * 登录
     */
    void onLogin(Dialog dialog);

    /**
     * 实名认证结果通知
     */
    void onVerified(int code);

    /**
     * 关闭所有界面；关闭实名制页面；
     */
    void dismissWholeDialog();

    /**
     * 支付
     */
    void purchase();

    /**
     * 登出
     */
    void doLogout();

    /**
     * 切换账号
     */
    void doSwitchLogin();

    /**
     * 退出SDK
     */
    void doExitSDK();

    /**
     * 释放资源
     */
    void onDestroy();
}
