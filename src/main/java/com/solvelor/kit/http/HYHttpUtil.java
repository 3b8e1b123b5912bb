/*
 * Sends form POST, multipart file-upload POST and GET requests through xUtils HttpUtils and turns
 * every response into a call on one shared HttpCallback. Network failures go to onFailed directly.
 * Each successful response is wrapped in a Message and posted to a Handler, which is bound to the
 * looper of the thread that created this object. That Handler parses the body as JSON: code 1 has
 * its "data" string decrypted with DES and passed to onSuccess; code 2 calls the application's
 * goLogin and then reports "msg"; any other code reports "msg" as a failure.
 */
package com.solvelor.kit.http;

import android.os.Handler;
import android.os.Message;

import com.solvelor.kit.HYUtils.DES;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.ixrovio.gulou.HLJApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求工具类
 */
public class HYHttpUtil implements HttpUtil {

    /**
     * Shared by every request sent through this instance and read only when a result is handled,
     * so calling setCallback also redirects results of requests still in flight.
     */
    private HttpCallback callback;

    public HttpCallback getCallback() {
        return callback;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * 构造一个HttpRquest对象
     *
     * @param callback           Httprequest回调函数
     */
    public HYHttpUtil(HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * 发送HTTP POST请求，没有HTTPS证书
     *
     * @param url        请求的地址
     * @param paramsMap  参数
     * @param https      未使用
     */
    @Override
    public void doRequestFormPost(String url, Map<String, Object> paramsMap, boolean https) {
        doRequest(url, paramsMap, null, true);
    }

    @Override
    public void doRequestFormFilePost(String url, Map<String, Object> paramsMap, boolean https) {
        RequestParams requestParams = new RequestParams();
        Set<String> keys = paramsMap.keySet();
        // Values that are neither String nor HttpFormFile, nulls included, are skipped without
        // error.
        for (String key : keys) {
            Object val = paramsMap.get(key);
            if (val instanceof String) {
                requestParams.addBodyParameter(key, (String) val);
            } else if (val instanceof HttpFormFile) {
                requestParams.addBodyParameter(key, ((HttpFormFile) val).getFile());
            }
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                LogUtils.i("文件开始上传...");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("文件上传成功");
                // Uploads go through the same JSON check as doRequest, so their results follow the
                // same code/data/msg rules.
                validateHttpResponseData(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The library's message is passed on as is, unlike doRequest, whose failures
                // become a fixed retry prompt.
                callback.onFailed(msg);
            }
        });
    }

    /**
     * 发送HTTP GET请求，没有HTTPS证书
     *
     * @param url        请求的地址
     * @param paramsMap  参数
     * @param https      未使用
     */
    @Override
    public void doRequestGet(String url, Map<String, Object> paramsMap, boolean https) {
        doRequest(url, paramsMap, null, false);
    }

    /**
     * Handler消息处理(校验Http请求结果)
     */
    Handler validateHttpResponseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The unchecked cast holds because validateHttpResponseData is the only sender
                    // of what 0 and always attaches a ResponseInfo<String>.
                    ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
                    String result = response.result;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // If "code" is missing or not numeric, getInt throws JSONException, which
                        // ends in the 数据异常 failure below.
                        int state = jsonObject.getInt("code");
                        if (state == 1) {
                            // "data" must be a JSON string; its bytes in the platform default
                            // charset are decrypted, and the result is decoded back with the
                            // default charset.
                            String data = (String) jsonObject.get("data");
                            byte[] res = null;
                            try {
                                // On a decryption failure the method reports 数据异常 and returns
                                // early, so onSuccess is never given a missing result.
                                res = DES.getInstance().decrypt2(data.getBytes());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                callback.onFailed("数据异常");
                                return;
                            }
                            callback.onSuccess(new String(res));
                        } else if (state == 2) {
                            HLJApplication.getInstance().goLogin();
                            String msg_string = jsonObject.getString("msg");
                            callback.onFailed(msg_string);
                        } else {
                            // Any other code, including 0 and negative values, counts as a
                            // failure; if "msg" is missing, getString throws and the catch reports
                            // 数据异常.
                            String msg_string = jsonObject.getString("msg");
                            callback.onFailed(msg_string);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailed("数据异常");
                    }

                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 校验Http请求结果，在主线程中交给回调处理
     *
     * @param response 请求结果
     */
    public void validateHttpResponseData(ResponseInfo<String> response) {
        // Only the raw response travels in the message, so parsing and the callback run on the
        // handler's looper thread, not on the thread of the network callback.
        Message message = new Message();
        message.what = 0;
        message.obj = response;
        validateHttpResponseHandler.sendMessage(message);
    }

    /**
     * Http请求失败
     */
    public void httpRequestFailed(String error) {
        // Every failure from doRequest reaches callers as this fixed prompt, whatever the library
        // reported.
        callback.onFailed("请稍候再试！");
    }

    /**
     * 发送HTTP请求
     *
     * @param url        请求的地址
     * @param paramsMap  参数
     * @param params     已经封装了的参数
     * @param isPost     是否是post请求
     */
    public void doRequest(String url, Map<String, Object> paramsMap, RequestParams params, boolean isPost) {
        // A null map is treated as empty, so the request is still sent, just without parameters.
        if (paramsMap == null) {
            paramsMap = new HashMap<String, Object>();
        }
        // A prebuilt RequestParams takes precedence, and paramsMap is then ignored entirely.
        if (params == null) {
            params = new RequestParams();
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                // Each value is cast to String, so a map holding any other type throws
                // ClassCastException before anything is sent.
                params.addBodyParameter(key, (String) paramsMap.get(key));
            }
        }
        System.out.print(params);
        HttpUtils http = new HttpUtils();
        // Sets a 10 * 1000 = 10000 ms cache expiry on a fresh HttpUtils; a new instance is made
        // for every call.
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(isPost ? HttpRequest.HttpMethod.POST : HttpRequest.HttpMethod.GET,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        httpRequestFailed(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        validateHttpResponseData(info);
                    }
                });
    }

}
