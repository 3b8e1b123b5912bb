package com.solvelor.kit.HYUtils;

import android.os.SystemClock;

/**
 * 通用工具
 */
public class Util {

	private static long lastClickTime = 0;

	/**
	 * @return true 允许本次点击, false 距上次允许的点击不足500毫秒
	 */
	public static synchronized boolean fastclick() {
		long time = SystemClock.elapsedRealtime();
		long delta = time - lastClickTime;
		// A clock that went backwards (a restarted clock) never blocks a click.
		if (lastClickTime > 0 && delta >= 0 && delta < 500) {
			return false;
		}
		// Refused clicks keep the old time: taps at 1000, 1300 and 1550 ms allow the first and
		// third.
		lastClickTime = time;
		return true;
	}
}
