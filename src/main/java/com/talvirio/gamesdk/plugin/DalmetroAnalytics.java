/*
 * Forwards game analytics events (level and task progress, payments, item purchase, use and bonus,
 * login, logout and level-ups) to an IAnalytics plugin obtained from PluginFactory. init() must
 * run first: until it stores a non-null plugin, isSupport returns false and every event method
 * returns without logging or forwarding. Otherwise each event method writes a debug line and a
 * setTesting entry through XHHDLogger and passes its arguments unchanged to the plugin method of
 * the same name. failLevel forwards before logging, while the others log first. One shared
 * instance is created lazily by getInstance.
 */
package com.talvirio.gamesdk.plugin;

import com.talvirio.gamesdk.inter.IAnalytics;
import com.talvirio.gamesdk.utils.PluginFactory;
import com.talvirio.gamesdk.utils.XHHDLogger;

public class DalmetroAnalytics {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DalmetroAnalytics instance;
    /**
     * Stays null until init() runs, and stays null if the factory returns null. Every public
     * method checks it first.
     */
    private IAnalytics analyticsPlugin;

    /**
     * Private, so the only instance is the one getInstance hands out.
     */
    private DalmetroAnalytics() {
    }

    public static DalmetroAnalytics getInstance() {
        if (instance == null)
            instance = new DalmetroAnalytics();
        return instance;
    }

    /**
     * SDK初始化
     */
    public void init()  {
        // The factory result is cast directly, so an object of another type throws
        // ClassCastException here. Calling init again replaces the plugin used by all later calls.
        analyticsPlugin = (IAnalytics) PluginFactory.getInstance()
                .initPlugin(5);
    }

    /**
     * 插件是否存在
     */
    public boolean isSupport(String methodName) {

        // Before init there is no plugin to ask, so every method name is reported as unsupported.
        if (analyticsPlugin == null) {
            return false;
        }
        // The plugin alone decides which method names it supports.
        return analyticsPlugin.isSupportMethod(methodName);
    }

    /**
     * 关卡开始
     */
    public void startLevel(String level) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user startLevel()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics startLevel()-----------");
        analyticsPlugin.startLevel(level);
    }

    /**
     * 关卡失败
     */
    public void failLevel(String level) {
        if (analyticsPlugin == null) {
            return;
        }
        // The plugin is called before the two log lines, so if it throws, nothing is logged for
        // this event.
        analyticsPlugin.failLevel(level);
        XHHDLogger.getInstance().d("-----------user failLevel()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics failLevel()-----------");
    }

    /**
     * 关卡完成
     */
    public void finishLevel(String level) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user finishLevel()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics finishLevel()-----------");
        analyticsPlugin.finishLevel(level);
    }

    /**
     * 任务开始
     */
    public void startTask(String task, String taskType) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user startTask()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics startTask()-----------");
        analyticsPlugin.startTask(task, taskType);
    }

    /**
     * 任务失败
     */
    public void failTask(String task) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user failTask()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics failTask()-----------");
        analyticsPlugin.failTask(task);
    }

    /**
     * 任务完成
     */
    public void finishTask(String task) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user finishTask()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics finishTask()-----------");
        analyticsPlugin.finishTask(task);
    }

    /**
     * 充值
     */
    public void pay(double amount, int source) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user pay()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics pay()-----------");
        // The amount and source go through unchecked, so zero or negative values reach the plugin
        // as they are.
        analyticsPlugin.pay(amount, source);
    }

    /**
     * 购买
     */
    public void buy(String item, int count, double price) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user buy()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics buy()-----------");
        analyticsPlugin.buy(item, count, price);
    }

    /**
     * 物品消耗
     */
    public void use(String item, int count, double price) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user use()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics use()-----------");
        analyticsPlugin.use(item, count, price);
    }

    /**
     * 系统赠送
     */
    public void bonus(String item, int count, double price, int source) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user bonus()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics bonus()-----------");
        // Carries the same item, count and price as buy and use, plus the source code passed by
        // the caller.
        analyticsPlugin.bonus(item, count, price, source);
    }

    /**
     * 用户登录
     */
    public void login(String userId) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user login()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics login()-----------");
        analyticsPlugin.login(userId);
    }

    /**
     * 账号注销
     */
    public void logout() {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user logout()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics logout()-----------");
        // Only the plugin keeps any logged-in user; this wrapper stores no user state.
        analyticsPlugin.logout();
    }

    /**
     * 玩家升级
     */
    public void levelup(int level) {
        if (analyticsPlugin == null) {
            return;
        }
        XHHDLogger.getInstance().d("-----------user levelup()-----------");
        XHHDLogger.getInstance()
                .setTesting(4086, 3, "-----------DalmetroAnalytics levelup()-----------");
        analyticsPlugin.levelup(level);
    }
}
