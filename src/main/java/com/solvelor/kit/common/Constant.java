/*
 * Holds a few GPS timing and distance values and two string keys.
 */
package com.solvelor.kit.common;

public class Constant {

  /**
   * Thirty; the trailing comment gives the unit as seconds.
   */
  public final static int Intr_NOGPS = 30;//30 seconeds
	
  /**
   * GPS的更新距离 10米
   */
  public static final int StepDistanceFilter = 10;
  /**
   * GPS的更新间隔 10秒
   */
  public static final int StepDurationFilter = 10;

  /**
   * 交易流水号
   */
  public static final String GET_TRADE_NO = "trade_no";
  /**
   * 退出地址
   */
  public static final String EXIT = "home_exit";
  
}
