// Stand-in for the WeChat SDK (billing): no WeChat here, API level 0 unless a test sets it; sendReq records and pays nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static volatile int supportApi;
    private static volatile BaseReq last;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return supportApi > 0;
            }

            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                last = req;
                // Always true here, even with no WeChat; the WeChat SDK returns false when sending
                // fails.
                return true;
            }
        };
    }

    public static void setSupportApi(int api) {
        supportApi = api;
    }

    public static BaseReq lastReq() {
        return last;
    }
}
