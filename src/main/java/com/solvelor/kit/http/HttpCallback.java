package com.solvelor.kit.http;

/**
 * Http请求回调接口类
 */
public interface HttpCallback {
	/**
	 * Http请求失败
	 */
	public void onFailed(String msg);

	/**
	 * Http请求成功
	 * 
	 * @param result
	 *            Http请求返回数据
	 */
	public void onSuccess(String result);

}
