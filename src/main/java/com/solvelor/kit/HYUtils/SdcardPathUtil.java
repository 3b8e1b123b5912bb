package com.solvelor.kit.HYUtils;

import android.os.Environment;

/**
 * SD卡路径
 */
public class SdcardPathUtil {

	/** 外部存储根目录 */
	public static String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
}
