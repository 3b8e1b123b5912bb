/*
 * Builds the app's storage paths from one root, and keeps a few fixed app settings and the current
 * Activity in statics.
 */
package com.solvelor.kit.common;

import android.app.Activity;

import com.solvelor.kit.HYUtils.SdcardPathUtil;

import java.io.File;

public class StaticVariable {



	public static final String APP_NAME = "QuestionAsk";// 软件名
	public static final String PHONE_NUMBER = "00000000000"; // 客服热线
	/**
	 * Read once, when the class initializes, from SdcardPathUtil.filepath. The final paths below
	 * are built from it at that moment, so reassigning APP_PATH later leaves them unchanged.
	 */
	public static String APP_PATH = SdcardPathUtil.filepath + File.separator + APP_NAME;
	public static final String SAVE_APK_PATH = APP_PATH + File.separator + "apk" + File.separator; // apk下载路径
	public static final String IMAGE_PATH = APP_PATH + File.separator + "optimgs";
	public static final String DB_PATH = APP_PATH + File.separator + "db" + File.separator;
	public static final String TEMP_IMAGES_PATH = APP_PATH + File.separator + "images" + File.separator;
	public static final String TEMP_AVATAR_PATH = APP_PATH + File.separator + "avatar" + File.separator;
	public static final String KEY = "YOUR_KEY_HERE";
	public static final String ORGNO = "10000";
	public static final boolean TEST_LOGIN = true;//调试登录信息


	public static final String HYJL_JIETU_PATH = "/mnt/sdcard/dcim";
	/**
	 * A static reference shared across the process; it stays null until some code sets it.
	 */
	public static Activity currentActivity;

}
