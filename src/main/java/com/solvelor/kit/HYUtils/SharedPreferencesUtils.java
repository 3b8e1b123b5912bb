/*
 * Reads and writes string values in one private preferences file named by StaticVariable.APP_NAME.
 * Saves use commit, which writes synchronously on the calling thread.
 */
package com.solvelor.kit.HYUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvelor.kit.common.StaticVariable;

/**
 * 本地配置存取(一个配置文件，值均为字符串)
 */
public class SharedPreferencesUtils {

	private static SharedPreferences getPreferences(Context c) {
		return c.getSharedPreferences(StaticVariable.APP_NAME, Context.MODE_PRIVATE);
	}

	public static void saveSharedPreferences(Context c, String key, String value) {
		getPreferences(c).edit().putString(key, value).commit();
	}

	/**
	 * Returns defValue only for a missing key; unlike the two-argument overload, a stored empty
	 * string comes back as empty.
	 */
	public static String getSharedPreferences(Context c, String key, String defValue) {
		return getPreferences(c).getString(key, defValue);
	}

	/**
	 * A missing or empty value comes back as "".
	 */
	public static String getSharedPreferences(Context c, String key) {
		String value = getPreferences(c).getString(key, null);
		return value == null || value.isEmpty() ? "" : value;
	}
}
