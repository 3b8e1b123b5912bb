/*
 * Groups the app's shared integer codes, its string result codes and a few process-wide settings.
 * The nested classes only scope related constants. Every field that is not final is a plain static
 * that any class may read or overwrite, with no synchronization.
 */
package com.solvelor.kit.common;

import android.os.Environment;

public class Constants {

	/**
	 * REQUEST_DATA (100), NO_HTTP_ALIVE (101), NO_OPEN_NETWORK (102) and REFRESH_VIEW (103) are
	 * one run of distinct values, so one switch can handle all four.
	 */
	public static final int NO_HTTP_ALIVE = 101;	
	public static final int NO_OPEN_NETWORK = 102;
	public static final int REQUEST_DATA = 100;	
	public static final int REFRESH_VIEW = 103;
	public static final int DESTORY_CURRENT_ACTIVITY_FLAG = 1002;
	/**
	 * 300 and 301 are also the values of FusionCode.RETURN_JSONOBJECT and
	 * FusionCode.RETURN_JSONARRAY, so one switch cannot have case labels from both classes for
	 * those values.
	 */
	public static final int RETURN_JSONOBJECT_SUCCESS = 300;	
	public static final int RETURN_JSONOBJECT_FAILED = 301;
	public static final int GPS_GETINT = 1000101;

	/**
	 * 1000, 1001 and DESTORY_CURRENT_ACTIVITY_FLAG's 1002 are consecutive and distinct, and
	 * NOFLAG's -1 matches none of them.
	 */
	public static final int BACK_ACTIVITY_FLAG = 1000;//返回上一个Activity
	public static final int BACK_ACTIVITY_TWO_FLAG = 1001;//返回上二个Activity
	public static final int NOFLAG = -1;//无任何标识
	/**
	 * Not final, so this is shared state; it stays false until some code sets it.
	 */
	public static boolean isNeedQuit = false;//是否为需要退出的
	
	/**
	 * 实名认证的购电户ID
	 */
	public static final int FUEL_BURDEN_ID = 50001;
	
	/**
	 * No initializer, so it stays null until some code assigns it.
	 */
	public static String CacheFilePath;

	public static String APP_ID = "YOUR_APP_ID"; 
	public static boolean isHomeCanHorizonalLeftScroll = true;//Home是否可以左右滑动
	public static boolean isHomeCanHorizonalRightScroll = true;
	/**
	 * Built once, when the class is initialized: the external storage File becomes its path string
	 * and "/powerhall" is appended, so a later change of storage location does not update it.
	 */
	public static String PATH = Environment.getExternalStorageDirectory() + "/powerhall";
	public static int  whereFromFlag = 1;//从运行记录1，跑步成绩单2,跑步测试记录3进入个人信息的
	public static boolean isWebViewScrollAtY = false;

	public static final String URL_PREFIX = "com.solvelor.kit.http://mobile.service.example/MobileService/services/insideWS";
	public static final String DOWNLOAD_URL = "com.solvelor.kit.http://mobile.service.example/MobileService/download/";

	/**
	 * 登录方式
	 */
	 public static class LoginType {		 
		 /**
		  * These codes are Strings. == matches only when both sides are the same object, as with
		  * these literals; text parsed from a response needs equals.
		  */
		 public static final String LOGIN_COMMON = "0";
		 public static final String LOGIN_MOBILE = "1";
		 public static final String LOGIN_EMAIL = "2";
	}
	 
	 /**
	 * 服务器返回结果
	 */
	public static class ServerResultType{
		public static final String SUCCESS = "1";
		public static final String FAIL = "0";
	}
	
	public static String isFirstLogin = "ISFRISTLOGIN";

	/**
	 * Codes "2" to "7" are strings, and ModifyPasswordResultType reuses "2" and "3" with other
	 * meanings, so a code can only be read in light of the request it answers.
	 */
	public static class LoginResultType {

		/**
		 * 用户不存在
		 */
		public static final String LOGIN_FAIL_USER_NO_EXIST = "2";
		
		/**
		 * 密码错误
		 */
		public static final String LOGIN_PASSWORD_FAIL = "3";
		
		/**
		 * 账号锁定
		 */
		public static final String LOGIN_FAIL_ACCOUNT_LOCKED = "4";
		
		/**
		 * 账号禁止使用
		 */
		public static final String LOGIN_FAIL_ACCOUNT_FORBID = "5";
		
		/**
		 * 密码输错五次
		 */
		public static final String LOGIN_PASSWORD_FAIL_INPUT_FIVE_ERROR = "6";
		
		public static final String LOGIN_FAIL_NO_ACTIVE = "7";
	}
	
	/**
	 * 修改密码返回结果类型
	 *
	 */
	public static class ModifyPasswordResultType {
		/**
		 * 原来密码输入错误
		 */
		public static final String OLD_PASSWORD_ERROR = "3";
		
		/**
		 * 输入的参数类型有误
		 */
		public static final String INPUT_PARAM_ERROR = "2";
	}
	
	/**
	 * The values run from 1 to 12 with no gaps or repeats.
	 */
	public static class ActionLogType{
		public static final int BOOT = 1;
		public static final int SHUTDOWN = 2;
		public static final int APP_START = 3;
		public static final int APP_CLOSE = 4;
		public static final int APP_LOGIN = 5;
		public static final int APP_LOGOUT = 6;
		public static final int APP_CLOSE_EXCEPTION = 7;
		public static final int NET_CLOSE_HAND = 8;
		public static final int NET_OPEN_HAND = 9;
		public static final int NET_CLOSE_AUTO = 10;
		public static final int NET_OPEN_AUTO = 11;
		public static final int OTHER = 12;
	}
	/**
	 * Not final; it starts as true and any class can change it.
	 */
	public static boolean isWebService = true;
	
	/**
	 * 选框
	 */
	public static class CheckBoxSelect {
		
		/**
		 * 选中
		 */
		public static final String CHECKED = "1";
		
		/**
		 * 未选中
		 */
		public static final String UNCHECKED = "0";
	}
	
	/**
	 * 派单通知
	 */
	public static final int ASSIGNMENT_ADD_WHAT = 10002;

	/**
	 * 派单解除
	 */
	public static final int ASSIGNMENT_RELASE_WHAT = 10003;
}
