/*
 * Shared constants: string result codes, request field names, flag keys and, in the nested Cache
 * class, storage names. Every member except DO_THIRD_LOGIN is static final with a literal value.
 * The compiler therefore copies these values into each class that reads them, so changing one
 * means recompiling those classes.
 */
package com.talvirio.center.sdk.common;

public class Consts {
    /**************************** 闲娱返回值 ********************************** */
    /** 请求成功*/
    public static final String REQ_SUC = "1";
    /** 请求成功（特殊）*/
    public static final String REQ_SUC_2 = "2";
    /** 请求失败 */
    public static final String REQ_FAIL = "0";
    /**
     * Because this is a constant false, javac leaves out any block guarded by if (Consts.DEBUG).
     * Flipping the value only takes effect once the callers are rebuilt.
     */
    public static final boolean DEBUG = false;
    
    /**************************** 闲娱参数 ********************************** */
    public static final String DALMETRO_CACHE_LOGIN_USERBEAN_JSON = "loginUserJson";

    public static final String LOGINED_DEFAULT_PASSWORD = "XHHDSDKPWD";

    public static final String LOGINED_CODE_PHONE = "000000";

    /** 闲娱id */
    public static final String DALMETRO_API_XYID = "xyid";
    /** token */
    public static final String DALMETRO_API_TOKEN = "token";
    /** cid */
    public static final String DALMETRO_API_CID = "cid";
    /** 方法名称*/
    public static final String DALMETRO_API_METHOD = "method";
    /** 请求时间*/
    public static final String DALMETRO_API_TIME = "time";
    /** 签名*/
    public static final String DALMETRO_API_SIGN = "sign";
    /** 唯一设备id*/
    public static final String DALMETRO_API_UDID = "udid";
    /** 设备mac地址*/
    public static final String DALMETRO_API_MAC = "mac";
    /** imei编号*/
    public static final String DALMETRO_API_IMEI = "imei";
    /** 品牌机型*/
    public static final String DALMETRO_API_MODEL = "model";
    /** 广告id*/
    public static final String DALMETRO_API_ADVERTISING_ID = "advertisingId";
    /** 版本*/
    public static final String DALMETRO_API_VERSION = "version";
    /** 游戏id*/
    public static final String DALMETRO_API_GAME_ID = "gameId";
    /** 渠道号*/
    public static final String DALMETRO_API_CHANNEL = "channel";
    /** 数据*/
    public static final String DALMETRO_API_DATA = "data";
    /** 闲娱用户名*/
    public static final String DALMETRO_API_USERNAME = "userName";
    /** 账号*/
    public static final String DALMETRO_API_ACCOUNT = "account";
    /** 密码*/
    public static final String DALMETRO_API_PASSWORD = "password";
    /** 用户id*/
    public static final String DALMETRO_API_USER_ID = "userId";
    /** 手机国际区号*/
    public static final String DALMETRO_API_AREACODE = "areaCode";
    /** 手机号*/
    public static final String DALMETRO_API_MOBILE = "mobile";
    /** 验证码*/
    public static final String DALMETRO_API_VCODE ="vcode";
    /** 用户来源*/
    public static final String DALMETRO_API_REGSOURCE = "regSource";
    /** flashToken*/
    public static final String DALMETRO_API_FLASHTOKEN = "flashToken";
    /** 闲娱账号的新密码*/
    public static final String DALMETRO_API_NEW_PASSWORD = "newPassword";
    /** 闲娱语系*/
    public static final String DALMETRO_API_LANGUAGECODE = "languageCode";
    /** 真实姓名*/
    public static final String DALMETRO_API_REAL_NAME = "realName";
    /** 身份证号*/
    public static final String DALMETRO_API_ID_CARD = "idCard";
    /** ip*/
    public static final String DALMETRO_API_IP = "ip";
    /** idfa*/
    public static final String DALMETRO_API_IDFA = "idfa";
    /** 苹果 idfv*/
    public static final String DALMETRO_API_IDFV = "idfv";
    /** 登录手机号列表*/
    public static final String DALMETRO_API_PHONE_LIST = "phoneList";
    /** 闲娱登录类型*/
    public static final String DALMETRO_API_TYPE = "type";

    //*********************** 标识键(key) ****************************
    
    public static String DO_THIRD_LOGIN = "do_third_login";
    
    /**
     * Unlike DO_THIRD_LOGIN just above, which is not final and can be reassigned at runtime, this
     * key and the next are fixed compile-time constants.
     */
    public static final String AUTOMATIC_LOGIN = "automatic_login";
    
    public static final String LOGIN_ACCOUNT_CURVE = "login_account_curve";

    //************************* 缓存 ***********************
    public static class Cache{

        /**
         * Most Cache names are fixed strings. XYID_NAME and TOKEN_NAME are instead format patterns
         * that need an argument before use.
         */
        public static final String CONFIG = "xhhd_configuration";
        
        /**
         * A positional format pattern: String.format(XYID_NAME, "42") gives xyid_42. TOKEN_NAME
         * works the same way, so each distinct argument yields a distinct name.
         */
        public static final String XYID_NAME = "xyid_%1$s";
        
        public static final String TOKEN_NAME = "token_%1$s";
        
        public static final String SHIELD_LIST = "xhhd_shield_list";
        
        public static final String ACCOUNT_LIST = "xhhd_account_list";
        
        public static final String PHONE_NAME = "xhhd_phone_list";
        /**
         * This has the same text, udid, as DALMETRO_API_UDID, but it is a separate constant, so
         * changing one leaves the other as it is.
         */
        public static final String UDID = "udid";
        
    }
}
