/*
 * Shares network timeouts, response-type tags, error codes and the message codes for download and
 * upload progress across the app.
 */
package com.solvelor.kit.common;

import android.net.Uri;

public class FusionCode {
	/**
	 * Timeouts are in milliseconds: 10000 is 10 s, and the upload limit of 30000 is 30 s.
	 */
	public static final int MAX_CONNECTION_TIMEOUT = 10000;
	public static final int MAX_UPLOAD_TIMEOUT = 30000;

	// 返回的数据类型
	public static final int RETURN_JSONOBJECT = 300;
	public static final int RETURN_JSONARRAY = 301;
	public static final int RETURN_BITMAP = 302;
	// 网络异常处理case
	public static final int NETWORK_ERROR = 500;
	public static final int NETWORK_TIMEOUT_ERROR = 520;
	public static final int NETWORK_CANCLE = 521;

	// 连接超时
	public static final int MSG_REQUEST_CANCLE = 0;
	/**
	 * 60000 ms is 60 s, six times the ordinary connection timeout.
	 */
	public static final int DOWNLOAD_CONNECTION_TIMEOUT = 60000;
	/**
	 * Parsed once, when the class initializes, and then shared.
	 */
	public static final Uri PREFERRED_APN_URI = Uri	.parse("content://telephony/carriers/preferapn");

	// 刷新进度
	public static final int MSG_DOWNLOAD_REFRESH = 3001;
	public static final int MSG_DOWNLOAD_PROCESS = 3002;
	public static final int MSG_DOWNLOAD_START = 3000;
	public static final int MSG_DOWNLOAD_SUCCESS = 3003;
	public static final int MSG_DOWNLOAD_FAILED = 3004;
	public static final int MSG_DOWNLOAD_CANCLED = 3005;

	/**
	 * Each upload code is the matching download code plus 1000, for example FAILED 3004 and 4004,
	 * so the two families never collide.
	 */
	public static final int MSG_UPLOAD_REFRESH = 4001;
	public static final int MSG_UPLOAD_START = 4000;
	public static final int MSG_UPLOAD_PROCESS = 4002;
	public static final int MSG_UPLOAD_SUCCESS = 4003;
	public static final int MSG_UPLOAD_FAILED = 4004;
	public static final int MSG_UPLOAD_CANCLED = 4005;

	

}
