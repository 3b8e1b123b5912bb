/*
 * Builds the Pay tab: once the layout is inflated, initData asks the server for the logged-in
 * user's payment page and card number, then shows the card number as text and loads the page in
 * the WebView. On failure it logs the error, hides the spinner and shows a toast, and the WebView
 * stays empty.
 */
package com.ixrovio.gulou.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseFragment;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

/**
 * Pay tab: the card number and the payment page the server creates for the user.
 */
public class Pay_Fragment extends BaseFragment {

    private WebView pay_webView;

    private TextView pay_card_id; //卡号

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout_view = inflater.inflate(R.layout.fragment_pay, null);

        initView();
        initData();
        bindListener();

        return layout_view;
    }

    @Override
    protected void initView() {
        pay_webView = (WebView) layout_view.findViewById(R.id.pay_webView);
        pay_card_id = (TextView) layout_view.findViewById(R.id.pay_card_id);
    }

    @Override
    protected void initData() {
        showLoading("正在加载...");

        // Needs AppData.userEntity to hold the logged-in user, because that user's id is sent with
        // the request.
        HttpRequestLogic.getPayUrl(AppData.userEntity.getUser_id(), new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                // The reply is {"url": payment page, "card_id": card number}.
                JSONObject jsonObject = JSON.parseObject(result);
                // A reply without card_id shows "卡号：null", since fastjson returns null for a
                // missing key and string concatenation prints it as null.
                pay_card_id.setText("卡号：" + jsonObject.getString("card_id"));

                // The settings are applied before loadUrl, so JavaScript and in-view navigation
                // already apply to the first page load.
                pay_webView.getSettings().setJavaScriptEnabled(true);
                pay_webView.setWebViewClient(new WebViewClient());
                pay_webView.loadUrl(jsonObject.getString("url"));
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    @Override
    protected void bindListener() {

    }
}
