/*
 * The constructor fills static path fields: five SD-relative paths under "/" + appName, the SD
 * root from FileUtils.getSDPath, and two paths under the app's internal files directory. Each
 * construction overwrites the values, which stay null until the first one.
 */
package com.solvelor.kit.common;

import android.content.Context;

import com.solvelor.kit.HYUtils.FileUtils;

/**
 * 文件路径常量：SD_PATH之后拼接的路径以"/"开头，RES_FIRST_DATA和IMG_APP_PATH是完整路径
 */
public class FileConstant {

	public static boolean sdCardIsExist = false;
	public static String SD_PATH;
	public static String DOWNLOAD_PATH;
	public static String IMG_PATH;
	public static String UPLOAD_PHOTO_PATH;
	public static String UPLOAD_AUDIO_PATH;
	public static String UPLOAD_VIDEO_PATH;
	public static String RES_FIRST_DATA;
	public static String IMG_APP_PATH;

	public FileConstant(Context context, String appName) {
		SD_PATH = FileUtils.getSDPath();
		// With appName "x", DOWNLOAD_PATH is "/x/download", ready to append to SD_PATH.
		DOWNLOAD_PATH = "/" + appName + "/download";
		IMG_PATH = "/" + appName + "/img";
		UPLOAD_PHOTO_PATH = "/" + appName + "/upload/photo";
		UPLOAD_AUDIO_PATH = "/" + appName + "/upload/audio";
		UPLOAD_VIDEO_PATH = "/" + appName + "/upload/video";
		String appDir = context.getFilesDir().getAbsolutePath();
		RES_FIRST_DATA = appDir + "/res_first_data";
		IMG_APP_PATH = appDir + "/img";
	}
}
