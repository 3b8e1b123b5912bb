/*
 * Shows the third-channel payment page in a WebView. initData reads the phone and amount extras
 * set by Activity_Pay.yizhifuPay, asks the server through HttpRequestLogic for a page address,
 * strips quoting from the reply and loads it. ExampleWebViewClient keeps navigation inside the
 * WebView and treats any address containing "payFinish" as the end of payment. At that point it
 * switches the main screen's fragment and closes the activity.
 */
package com.ixrovio.gulou.Activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Base.MainFragmentManager;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

public class Activity_Pay_Ezf extends BaseActivity implements View.OnClickListener{

    private WebView content_webView;

    private String phone = "";
    private String money = "";
    private String load_url = "";

    private static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ezf);

        initView();
        initData();
        bindListener();

    }

    @Override
    protected void initView() {

        content_webView = (WebView)findViewById(R.id.content_webView);

    }

    @Override
    protected void initData() {

        // Both extras are expected. If the activity is started without extras, bundle is null and
        // getString throws.
        Bundle bundle =this.getIntent().getExtras();
        phone = bundle.getString("phone");
        money = bundle.getString("money");

        showLoading("正在加载...");

        HttpRequestLogic.getEzfUrl(AppData.userEntity.getUser_id(), phone, money, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();

                // The reply is treated as a JSON-encoded string: removing every backslash and
                // double quote turns a quoted value with escaped slashes into a bare address. Any
                // backslash or quote that is part of the address itself is removed too.
                String s = result.replace("\\","").replace("\"","");
                content_webView.loadUrl(s);
                content_webView.getSettings().setJavaScriptEnabled(true);
                content_webView.setWebViewClient( new ExampleWebViewClient());
            }

            @Override
            public void onFailed(String errorString) {

                LogX.i("errorString",errorString);
                hideLoading();
                // A fixed message replaces the server's error text, which is only logged.
                ToastUtil.showLongToast(context,"加载失败，请稍后再试!");

            }
        });


    }

    @Override
    protected void bindListener() {

    }

    @Override
    public void onClick(View view) {

    }

    private class ExampleWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView refuse any page whose certificate check fails, instead
            // of loading it.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The match is a substring test anywhere in the address, query included. Returning
            // true in both branches means this method decides every navigation, and it loads
            // non-final pages in the same WebView.
            if (url.indexOf("payFinish") != -1){
                MainFragmentManager manager = MainFragmentManager.getInstance(fragmentManager);
                manager.show(2);
                finish();
            }else{
                view.loadUrl(url);
            }

            return true; // then it is not handled by default action
        }

        /**
         * This and the two overrides below only delegate to WebViewClient and add no behaviour.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap Favicon) {
            super.onPageStarted(view, url, Favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }
}
