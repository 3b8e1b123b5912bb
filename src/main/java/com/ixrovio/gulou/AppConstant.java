/*
 * Collects app-wide string constants: the WeChat app id and secret that HLJApplication.loadUmeng
 * passes to the share library, and broadcast action names for payment results, closing the
 * registration and room-selection pages, refreshing user, app-list and plot data, and finishing
 * registration.
 */
package com.ixrovio.gulou;

/**
 * 存放APP 常用的一些静态常量
 *
 */
public class AppConstant {
	
	//微信相关常量
	public static final String WX_APPID = "YOUR_WX_APPID";
	public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	//用于支付后的广播
	public static final String BORADCAST_PAYMENT_RESULT = "BORADCAST_PAYMENT_RESULT";
	//完善注册信息后关闭页面
	public static final String BROADCAST_FINISH_REG_CONFIG = "BROADCAST_FINISH_REG_CONFIG";
	//关闭房屋选择页面
	public static final String BROADCAST_FINISH_ROOM_SELECT = "BROADCAST_FINISH_ROOM_SELECT";
	//刷新个人信息
	public static final String BROADCAST_REFRESH_USERINFO = "BROADCAST_REFRESH_USERINFO";
	//刷新应用列表数据
	public static final String BROADCAST_REFRESH_APPINFO = "BROADCAST_REFRESH_APPINFO";
	//刷新小区信息
	public static final String BROADCAST_REFRESH_PLOT = "BROADCAST_REFRESH_PLOT";
	//注册完成（未完善资料、添加房屋）
	public static final String BROADCAST_REGISTER_FINISH = "BROADCAST_REGISTER_FINISH";
}
