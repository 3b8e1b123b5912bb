/*
 * Supplies the page size, the numeric states of a list's load cycle and two string success flags.
 */
package com.solvelor.kit.common;

public final class LoadDataConsts 
{
	    /**
	     * Five items per page request.
	     */
	    public static final int PAGESIZE = 5;
	    /**
	     * States 0 to 9 are all distinct, so each maps to exactly one switch case.
	     */
	    public static final int STATE_LOAD_DATA = 0;//加载数据
	    public static final int STATE_LOAD_DATA_SUCCESS = 1;//加载数据成功
	    public static final int STATE_LOAD_DATA_FAILED = 2;//加载数据失败
	    public static final int STATE_LOAD_MORE_DATA = 3;//加载更多数据
	    public static final int STATE_LOAD_MORE_DATA_SUCCESS = 4;//加载更多数据成功
	    public static final int STATE_LOAD_MORE_DATA_FAILED = 5;//加载更多数据失败
	    public static final int STATE_LOAD_DATA_NO_CONTENT = 6;//没有内容
	    public static final int STATE_LOAD_MORE_DATA_NO_CONTENT = 7;//没有更多内容
	    public static final int STATE_LOAD_MORE_DATA_SHOW_BUTTON = 8;//显示加载更多内容
	    public static final int STATE_NET_ERROR = 9;//网络未连接
	    
	    /**
	     * These are the same strings as Constants.ServerResultType: "1" for success and "0" for
	     * failure.
	     */
	    public static final String IS_SUCCESS = "1";     
	    public static final String IS_NOT_SUCCESS = "0";
}
