package com.talvirio.gamesdk.inter;

/**
 * 游戏事件类型
 */
public interface XEventType {

    // 注册成功
    String TYPE_REGISTER = "xo_register";
    // 登录成功
    String TYPE_LOGIN = "xo_login";
    // 创建角色
    String TYPE_CREATE_ROLE = "xo_create_role";
    // 选择服务器
    String TYPE_SELECT_SERVER = "xo_select_server";
    // 进入游戏
    String TYPE_ENTER_GAME = "xo_enter_game";
    // 付费成功
    String TYPE_PAY_ACC = "xo_purchase";
    // 更多活动
    String TYPE_HOT_MORE_ACC = "xo_hot_more_acc";
    // 释放
    String TYPE_DECOMPRESSION_ACC = "xo_decompression_acc";
    // 付费引导
    String TYPE_CALL_PAY = "xo_initiate_checkout";
    // 启动更新
    String TYPE_PULL_RESOURCE = "xo_pull_resource";
    // 升级事件
    String TYPE_LEVEL_UP = "xo_level_up";
    // 按向导完成
    String TYPE_PUPIL_LEAD = "xo_completed_tutorial";
    // 到达选服界面
    String TYPE_GETINTO_SELSER = "xo_getinto_selser";
    // 累计登入七天
    String TYPE_LANDED_TOTAL_7DAYS = "xo_logged_in_7_days";
    // 退出游戏
    String TYPE_EXIT_GAME = "xo_exit_game";
    // 取消付款
    String TYPE_CANCEL_PAYMENT = "xo_cancel_payment";
    // 分包下载完成
    String Type_SUB_DOWN_COMPLETE = "xo_sub_down_complete";

}
