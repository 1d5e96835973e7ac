/*
 * Holds the server endpoint URLs as static strings, each built by appending a fixed path to the
 * auth base URL. It also holds getMethodName, which turns a full endpoint URL into a dotted method
 * name. All endpoint strings are computed once, in declaration order, when the class is first
 * initialized, so DataCenter must already hold the auth URL by then. Reassigning BASE_URL later
 * changes what getMethodName strips, but every endpoint string keeps the value it was built with.
 * Some names share a path: RAM_VCODE_VERIFY is ON_BIND_MOBILE itself, and LOGIN_PHONE_SMS and
 * SEND_PHONE_CODE build the same URL.
 */
package com.talvirio.center.sdk.http;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.utils.StringUtils;

/**
 * <p>
 * 接口
 * </p>
 *
 */
public class Api {
    /** 拼接部分接口拼接到methodName上，取消弹框时会用到 */
    public static String getMethodName(String url) {
        // The result stays empty when url is empty or doesn't contain BASE_URL.
        String methodName = "";
        if (!StringUtils.isEmpty(url) && url.contains(BASE_URL)) {
            // Every occurrence of the base URL is removed, leaving the path. Example: BASE_URL +
            // "/ucenter/login/general" becomes "/ucenter/login/general".
            methodName += url.replace(BASE_URL, "");
            // replaceAll takes a regex, but "/" has no special meaning in it, so every slash,
            // including the leading one, becomes a dot. The example above ends as
            // ".ucenter.login.general".
            methodName = methodName.replaceAll("/", ".");
        }
        return methodName;
    }

    /**
     * These two are fixed full URLs that are not built on BASE_URL, so they don't follow the auth
     * server setting.
     */
    public static final String USER_CUSTOMERURL = "https://support.udesk.cn/im_client/?web_plugin_id=WEB_PLUGIN_ID&group_id=GROUP_ID";
    public static final String USER_AGREEMENT = "https://source.game-sdk.example/agreement.html";

    /**
     * 鉴权服务器地址
     */
    public static String BASE_URL = DataCenter.getInstance().getAuthUrl();

    /**
     * 快速登录
     * @path "/ucenter/reg/random"
     */
    public static String QUICK_LOGIN = BASE_URL + "/ucenter/reg/random";

    /** 游戏自动登录判断 */
    public static String TOKEN_VERIFY = BASE_URL + "/ucenter/login/token";

    /**
     * 普通注册接口
     * @path "/ucenter/reg/general"
     */
    public static String REG = BASE_URL + "/ucenter/reg/general";

    /**
     * 登录接口
     * @path "/ucenter/login/general"
     */
    public static String LOGIN = BASE_URL + "/ucenter/login/general";

    /**
     * 查询手机号接口
     * @path "/ucenter/user/phone/phoneList"
     */
    public static String LOGIN_PHONE = BASE_URL + "/ucenter/user/phone/phoneList";

    /**
     * 手机登录接口
     * @path "/ucenter/user/phone/send"
     */
    public static String LOGIN_PHONE_SMS = BASE_URL + "/ucenter/user/phone/send";

    /**
     * 统一初始化接口
     * @path "/init/sdk/menuInit"
     */
    public static final String MENU_INIT = BASE_URL + "/init/sdk/menuInit";

    /**
     * 获取验证码
     * @path "/ucenter/user/phone/send"
     */
    public static final String SEND_PHONE_CODE = BASE_URL + "/ucenter/user/phone/send";

    /**
     * 手机获取绑定验证码接口
     * @path "/ucenter/operateSms/bindVcode"
     */
    public static final String BIND_VCODE = BASE_URL + "/ucenter/operateSms/bindVcode";

    /**
     * 获取手机验证码接口
     * @path "/ucenter/user/phone/sendUserPhone"
     */
    public static final String ON_SEND_USER_PHONE_CODE = BASE_URL + "/ucenter/user/phone/sendUserPhone";

    /**
     * 手机绑定手机号
     * @path "/ucenter/user/phone/bind"
     */
    public static final String ON_BIND_MOBILE = BASE_URL + "/ucenter/user/phone/bind";


    /**
     * 与绑定手机号接口相同
     * @path "/ucenter/user/phone/bind"
     */
    public static final String RAM_VCODE_VERIFY = ON_BIND_MOBILE;

    /**
     * 备用手机绑定验证码验证
     * @path "/ucenter/operate/bindVcodeVerify"
     */
    public static final String BIND_VCODE_VERIFY = BASE_URL + "/ucenter/operate/bindVcodeVerify";

    /**
     * 备用绑定手机号
     * @path "/ucenter/user/phone/verify"
     */
    public static final String ON_VERIFY_BIND_PHONE = BASE_URL + "/ucenter/user/phone/verify";

    /**
     * 更新手机号或邮箱
     * @path "/ucenter/operate/newVcodeVerify"
     */
    public static final String NEW_VCODE_VERIFY = BASE_URL + "/ucenter/operate/newVcodeVerify";

    /**
     * 手机忘记密码
     * @path "/ucenter/user/phone/forget"
     */
    public static final String ON_FORGET_PHONE = BASE_URL + "/ucenter/user/phone/forget";

    /**
     * 新密码校验
     * @path "/ucenter/operate/newPwVerify"
     */
    public static final String NEW_PW_VERIFY = BASE_URL + "/ucenter/operate/newPwVerify";

    /**
     * 更新密码
     * @path "/ucenter/user/phone/updatePwd"
     */
    public static final String ON_UPDATA_PWD = BASE_URL + "/ucenter/user/phone/updatePwd";

    /**
     * 手机或邮箱账号校验
     * @path "/ucenter/user/phone/verifyAccount"
     */
    public static final String ACCOUNT_VERIFY_PHONE = BASE_URL + "/ucenter/user/phone/verifyAccount";

    /**
     * 实名认证
     * /ucenter/operate/idVerify
     */
    public static final String ID_VERIFY = BASE_URL + "/ucenter/operate/idVerify";

    /**
     * 闪验登录
     */
    public static final String SHANYAN_LOGIN = BASE_URL + "/ucenter/flash/validate/flashMobileValidate";

    /**
     * 查询优惠卷数量
     */
    public static String CASH_COUPON = BASE_URL + "/merge/couponUseCount/";

}
