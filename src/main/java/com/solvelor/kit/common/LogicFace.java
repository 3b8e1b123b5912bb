package com.solvelor.kit.common;

import android.graphics.Typeface;

import java.util.Timer;

/**
 * @ClassName: LogicFace
 * @Description: 辅助常量
 *
 */
public class LogicFace {
	/** sd卡根目录 */
	public static String sdPath = null;
	
	/** 图标字体 */
	public static Typeface typeface;
	
	/**
	 * Created when the class loads; java.util.Timer starts a non-daemon thread, so this one Timer
	 * is shared and its thread keeps running until cancel is called.
	 */
	public static Timer timer = new Timer();
}
