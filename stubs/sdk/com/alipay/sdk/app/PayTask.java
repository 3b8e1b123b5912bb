// Stand-in for the Alipay SDK (billing): answers unpaid ("6001") unless a test sets the status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        // orderInfo is ignored; Alipay would run the payment.
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
