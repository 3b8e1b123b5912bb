/*
 * Builds a WeChat payment request from a JSON object of server-signed order fields and hands it to
 * the WeChat app through its SDK. Callers take the shared instance from getInstance and then call
 * doPayAction. That method first creates and registers the API handle and checks the installed
 * app's supported API level, and only then copies the fields into a PayReq and sends it. Missing
 * JSON and exceptions end in a toast rather than a thrown exception.
 */
package com.ixrovio.gulou.wxapi;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinPay {

    /**
     * Reassigned on every doPayAction call, so it always belongs to the most recent caller's
     * context.
     */
    private IWXAPI api;
    private static WeiXinPay single = null;

    private WeiXinPay() {
    }

    public static WeiXinPay getInstance() {
        if (single == null) {
            single = new WeiXinPay();
        }
        return single;
    }

    public void doPayAction(final Context ctx, JSONObject weiXinPayJson) {
        api = WXAPIFactory.createWXAPI(ctx, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        // Minimum WeChat API level that supports payment
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            ToastUtil.showLongToast(ctx, "您还没有安装微信，请立即安装!");
            return;
        }
        try {
            // A null JSON shows a short error toast instead of sending anything.
            if (weiXinPayJson != null) {
                PayReq req = new PayReq();
                req.appId = weiXinPayJson.getString("appid");
                req.partnerId = weiXinPayJson.getString("partnerid");
                req.prepayId = weiXinPayJson.getString("prepayid");
                req.nonceStr = weiXinPayJson.getString("noncestr");
                req.timeStamp = weiXinPayJson.getString("timestamp");
                req.packageValue = weiXinPayJson.getString("package");
                req.sign = weiXinPayJson.getString("sign");
                api.sendReq(req);
            } else {
                Toast.makeText(ctx, "Error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(ctx, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
