/*
 * Shows a web page inside the app, taking its address from the "url" string extra of the starting
 * Intent; the back button closes the screen. onCreate sets the layout and then calls initView,
 * initData and bindListener in that order, because initData and bindListener both use the views
 * that initView looks up.
 */
package com.ixrovio.gulou.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.R;

/**
 * Banner detail: loads the banner's "url" extra in a WebView.
 */
public class Activity_Banner_Detail extends BaseActivity implements View.OnClickListener {

    private ImageButton back_img_btn; //返回

    private WebView content_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);

        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        content_webView = (WebView) findViewById(R.id.content_webView);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
    }

    @Override
    protected void initData() {
        content_webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        content_webView.setWebViewClient(new WebViewClient());
        content_webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;

            default:
                break;
        }
    }

}
