/*
 * Shows the current user's office summary. One getMyOffice request fills the place, area,
 * headcount, water and electricity fields from the reply's JSON keys, and loads a chart page from
 * its chart_url into a WebView. There is no list or adapter: onCreate runs initView, initData and
 * bindListener in that order, and the back button closes the screen.
 */
package com.ixrovio.gulou.Activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

public class Activity_Office_My_Office extends BaseActivity implements View.OnClickListener {

    private TextView my_place; //办公场地
    private TextView my_area; //使用面积
    private TextView my_user_num; //人数

    private TextView my_water; //用水量
    private TextView my_light; //用电量


    private ImageButton back_img_btn; //返回

    private WebView content_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_my_office);


        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        my_place = (TextView) findViewById(R.id.my_place);
        my_area = (TextView) findViewById(R.id.my_area);
        my_user_num = (TextView) findViewById(R.id.my_user_num);
        my_water = (TextView) findViewById(R.id.my_water);
        my_light = (TextView) findViewById(R.id.my_light);
        content_webView = (WebView) findViewById(R.id.content_webView);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);

    }

    @Override
    protected void initData() {
        showLoading("正在加载...");

        HttpRequestLogic.getMyOffice(AppData.userEntity.getUser_id(), new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                // The reply is a single JSON object, not an array; each field below reads one of
                // its keys.
                JSONObject jsonObject = JSON.parseObject(result);
                my_place.setText(jsonObject.getString("address"));
                my_area.setText(jsonObject.getString("area"));
                my_water.setText(jsonObject.getString("water"));
                // The electricity field is filled from the "battery" key, while the other fields
                // use the keys address, area, water and num.
                my_light.setText(jsonObject.getString("battery"));
                my_user_num.setText(jsonObject.getString("num"));

                // The page address comes from the reply's chart_url, and JavaScript is switched on
                // for the WebView after the load has been started.
                content_webView.loadUrl(jsonObject.getString("chart_url"));
                content_webView.getSettings().setJavaScriptEnabled(true);
                DisplayMetrics metric = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metric);
                    int width = metric.widthPixels;
                    ViewGroup.LayoutParams para;
                    para = content_webView.getLayoutParams();
                    // LayoutParams height is in pixels, so the chart area is 500 px tall on every
                    // screen regardless of its density.
                    para.height =   500;
                    content_webView.setLayoutParams(para);

            }

            @Override
            public void onFailed(String errorString) {
                // On failure the fields keep their layout defaults, the WebView loads nothing, and
                // a toast is shown.
                LogX.i("errorString", errorString);
                hideLoading();
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });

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
