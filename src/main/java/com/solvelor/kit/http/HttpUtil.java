/*
 * Contract for sending form POST, multipart file POST and GET requests built from a parameter map
 * and a boolean flag, all returning nothing.
 */
package com.solvelor.kit.http;

import java.util.Map;

/**
 * http请求工具类
 */
public interface HttpUtil {

	/**
	 * 发送HTTP POST请求
	 */
	public void doRequestFormPost(String url, Map<String, Object> paramsMap,
			boolean sendCookie);

	public void doRequestFormFilePost(String url, Map<String, Object> paramsMap,
			boolean sendCookie);

	/**
	 * 发送HTTP GET请求
	 */
	public void doRequestGet(String url, Map<String, Object> paramsMap,
			boolean sendCookie);

}
