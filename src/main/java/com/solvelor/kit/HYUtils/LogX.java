package com.solvelor.kit.HYUtils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogX {

	/**
	 * A null message is logged as the text null.
	 */
	public static void i(String tag, String msg) {
		// Log.i rejects a null message, and error texts passed here can be null.
		Log.i(tag, String.valueOf(msg));
	}
}
