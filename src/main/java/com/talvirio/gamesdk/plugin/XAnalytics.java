/*
 * Forwards game analytics events to a plugin object obtained from ChannelPluginFactory: levels,
 * tasks, payments, item buy, use and bonus, login, logout and level up. init must run first,
 * because until it stores a non-null plugin every event method returns without doing anything and
 * isSupport reports false. Most event methods log a debug line and a test message, then pass their
 * arguments through unchanged. No method checks or transforms the values it forwards.
 */
package com.talvirio.gamesdk.plugin;

import com.talvirio.gamesdk.inter.IAnalytics;
import com.talvirio.gamesdk.utils.XHHDLogger;

public class XAnalytics {
	/**
	 * Created on the first getInstance call; the plugin it holds starts as null.
	 */
	private static XAnalytics instance;
	/**
	 * Assigned only by init; if the factory returns null, every event method stays a no-op.
	 */
	private IAnalytics analyticsPlugin;
	
	private XAnalytics(){
	}
	
	public static XAnalytics getInstance(){
		if(instance == null){

			instance = new XAnalytics();
		}
		return instance;
	}
	
	public void init(){

		// Asks the factory for plugin type 5. An object that is not an IAnalytics makes the cast
		// throw ClassCastException, and calling init again replaces the plugin.
		analyticsPlugin = (IAnalytics)ChannelPluginFactory.getInstance().initChannelPlugin(5);

	}
	
	/**
	 * Lets callers test a method name against the loaded plugin before using it; returns false
	 * while no plugin is loaded.
	 */
	public boolean isSupport(String methodName){
		if (analyticsPlugin == null){
			return false;
		}

		return analyticsPlugin.isSupportMethod(methodName);
	}
	
	public void startLevel(String level){
		if (analyticsPlugin == null){

			return;
		}

		XHHDLogger.getInstance().d("-----------user startLevel()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics startLevel()-----------");

		this.analyticsPlugin.startLevel(level);
	}

	/**
	 * Unlike the other events, this forwards to the plugin before logging, so its log lines appear
	 * only after the plugin call returns.
	 */
	public void failLevel(String level){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		this.analyticsPlugin.failLevel(level);

		XHHDLogger.getInstance().d("-----------user failLevel()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics failLevel()-----------");
	}

	public void finishLevel(String level){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------user finishLevel()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics finishLevel()-----------");

		this.analyticsPlugin.finishLevel(level);
	}

	public void startTask(String account,String orderNo){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------user startTask()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics startTask()-----------");

		this.analyticsPlugin.startTask(account, orderNo);
	}

	public void failTask(String orderNo){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------user failTask()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics failTask()-----------");

		this.analyticsPlugin.failTask(orderNo);
	}

	public void finishTask(String orderNo){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------user finishTask()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics finishTask()-----------");

		this.analyticsPlugin.finishTask(orderNo);
	}

	/**
	 * Passes totalPrice and reason to the plugin without checking either value.
	 */
	public void pay(double totalPrice,int reason){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------user pay()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics pay()-----------");

		this.analyticsPlugin.pay(totalPrice, reason);
	}

	public void buy(String item,int count,double price){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------user buy()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics buy()-----------");

		this.analyticsPlugin.buy(item, count, price);
	}

	public void use(String item,int count,double price){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------user use()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics use()-----------");

		this.analyticsPlugin.use(item, count, price);
	}

	public void bonus(String item,int count,double price,int reason){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------user bonus()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics bonus()-----------");

		this.analyticsPlugin.bonus(item, count, price, reason);
	}

	/**
	 * Writes only the debug line and omits the test message that the other events send.
	 */
	public void login(String account){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------DalmetroAnalytics login()-----------");

		this.analyticsPlugin.login(account);
	}

	public void logout(){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------user logout()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics logout()-----------");

		this.analyticsPlugin.logout();
	}

	public void levelup(int level){
		if (this.analyticsPlugin == null)
		{
			return;
		}

		XHHDLogger.getInstance().d("-----------user levelup()-----------");

		XHHDLogger.getInstance().setTesting(4086, 3,
				"-----------DalmetroAnalytics levelup()-----------");

		this.analyticsPlugin.levelup(level);
	}
}
