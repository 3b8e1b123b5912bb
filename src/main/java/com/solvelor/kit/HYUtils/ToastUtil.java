/*
 * Shows a toast with the given text for the long or short system duration, and must be called from
 * a thread that has a Looper.
 */
package com.solvelor.kit.HYUtils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtil {

	public static void showLongToast(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}
}
