/*
 * Shows one notice that arrives in the starting Intent as the serializable "item_object" extra:
 * its title and date go into text views and its detail page into a WebView. The three setup hooks
 * run in order after the layout is set, so the views exist before initData fills them.
 */
package com.ixrovio.gulou.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.NewsItemEntity;
import com.ixrovio.gulou.R;

/**
 * Notice detail: the title and date of the "item_object" notice, and its http_url in a WebView.
 */
public class Activity_Notice_Content extends BaseActivity implements View.OnClickListener {

    private TextView notice_title; //标题
    private TextView notice_date; //日期

    private ImageButton back_img_btn; //返回

    private WebView content_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_content);

        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        notice_title = (TextView) findViewById(R.id.notice_title);
        notice_date = (TextView) findViewById(R.id.notice_date);
        content_webView = (WebView) findViewById(R.id.content_webView);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
    }

    @Override
    protected void initData() {
        // The extra must be present and must be a NewsItemEntity; the cast and every getter that
        // follows rely on it.
        NewsItemEntity item = (NewsItemEntity) getIntent().getSerializableExtra("item_object");
        notice_title.setText(item.getTitle());
        // The home list shows add_date2 and the notice list add_date; either one is shown here.
        String date = item.getAdd_date2();
        // Null and empty both count as missing; for example, add_date2 = "" falls back to
        // add_date, and if that is missing too the date view gets whatever add_date holds.
        if (date == null || date.equals("")) {
            date = item.getAdd_date();
        }
        notice_date.setText(date);

        content_webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view.
        content_webView.setWebViewClient(new WebViewClient());
        content_webView.loadUrl(item.getHttp_url());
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
