/*
 * Groups the SDK's coded options as nested enums, each constant carrying an explicit code that
 * getValue returns. Most codes are ints. RegSourceMode alone uses string codes, and its obtain
 * method maps a code string back to its constant.
 */
package com.talvirio.center.sdk.bean;

/**
 * 闲娱SDK配置常量类
 */
public class DalmetroType {

    /**
     * 用户中心模式
     *
     */
    public enum UserCenterMode {
        PHONE_UCMODE(1),//手机版
        EMAIL_UCMODE(2);//邮箱版
        private int value;

        UserCenterMode(int value) {

            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 用户中心验证
     *
     */
    public enum VerifyStatus {

        /**
         * Codes run 0 to 5 in declaration order, but getValue returns the stored code rather than
         * ordinal(), so reordering constants leaves every code unchanged.
         */
        NO_VERIFY(0),
        LOGIN_VERIFY(1),
        PAY_VERIFY(2),
        LOGIN_PAY_VERIFY(3),
        FORCE_PAY_VERIFY(4),
        MUST_VERIFY(5);
        private int value;

        VerifyStatus(int value) {

            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RegSourceMode {
        
        UNKNOW("-100"),
        GUEST_REGISTER_MODE("0"), 
        GENERAL_REGISTER_MODE("1"),
        PHONE_REGISTER_MODE("2");

        private String value;

        RegSourceMode(String value) {

            this.value = value;
        }

        public String getValue() {
            return value;
        }
        
        /**
         * Checks the input against each known code in turn, calling equals on the constant's side
         * so null input is handled. Null, "-100" and any unrecognised string all fall through to
         * UNKNOW; for example, obtain("3") returns UNKNOW.
         */
        public static RegSourceMode obtain(String value){
            
            return GUEST_REGISTER_MODE.getValue().equals(value) ? GUEST_REGISTER_MODE : 
                (GENERAL_REGISTER_MODE.getValue().equals(value) ? GENERAL_REGISTER_MODE : 
                    (PHONE_REGISTER_MODE.getValue().equals(value) ? PHONE_REGISTER_MODE : UNKNOW));
        }
    }
    /**
     * 用户中心任务类型
     *
     */
    public enum UCTaskType {
        LOGIN(0),//正常登录
        TOKEN_LOGIN(1),// token登录
        REGISTER(2);// 正常注册
        private int value;

        UCTaskType(int value) {

            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    
    public enum UCLoginMode {
        DALMETRO_LOGIN(0),// 账号登录
        GOOGLE_LOGIN(1),// Google登录
        FACEBOOK_LOGIN(2); // FaceBook登录
        
        private int value;

        UCLoginMode(int value) {

            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
