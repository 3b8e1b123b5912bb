/*
 * Builds a quoted key=value order string from fixed partner and seller ids plus the bill number,
 * title and fee. It runs the blocking PayTask.pay on a new thread and posts the raw result to the
 * handler.
 */
package com.solvelor.kit.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;

/**
 * 支付宝支付：在后台线程调用PayTask，结果字符串以what=1发给handler
 */
public class Alipay {

	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	/** 支付结果 */
	private static final int SDK_PAY_FLAG = 1;

	private Context context;
	private Handler handler;
	/** 金额(分) */
	private int totalFee;
	private String title;
	private String billNo;

	public Alipay(Context context, Handler handler, int totalFee, String title, String billNo) {
		this.context = context;
		this.handler = handler;
		this.totalFee = totalFee;
		this.title = title;
		this.billNo = billNo;
	}

	public void pay() {
		final String orderInfo = getOrderInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// context must be an Activity, or this cast throws ClassCastException on the
				// worker thread.
				String result = new PayTask((Activity) context).pay(orderInfo, true);
				handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
			}
		}).start();
	}

	private String getOrderInfo() {
		// totalFee is in cents, so 1234 becomes "12.34" and 5 becomes "0.05"; Locale.US keeps the
		// digits ASCII.
		String fee = String.format(Locale.US, "%d.%02d", totalFee / 100, totalFee % 100);
		return "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + billNo
				+ "\"&subject=\"" + title + "\"&body=\"" + title + "\"&total_fee=\"" + fee
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}
}
