package com.solvelor.kit.common;

import android.location.LocationManager;

/**
 * @ClassName: LocationConstants
 * @Description: GPS定位参数
 *
 */
public class LocationConstants {
	
	/**
	 * 定位Provider
	 */
	public static String LOCATIN_PROVIDER = LocationManager.GPS_PROVIDER;
	
	/**
	 * 定位更新 最短时间单位 毫秒
	 */
	public static long MINTIME = 10000;
	
	/**
	 * 定位更新最小距离 单位 米
	 */
	public static float MINDISTANCE = 10;
}
