/*
 * Shows the progress of one meeting application, identified by the meeting_id that the application
 * list puts into the launching intent. onCreate finds the views, then initData requests the record
 * and hands the parsed reply to setBusinessDetail. That method fills the first step's title and
 * description and the second step's name, phone, meeting time, opinion and address. Empty opinion
 * or address rows are hidden, and a "sign" of "1" reveals the current-step marker on step two.
 */
package com.ixrovio.gulou.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Activity_Business_Server_Detail extends BaseActivity implements View.OnClickListener {

    private ImageButton back_img_btn;
    private TextView now_step2;
    private ImageView now_step2_img;
    private TextView step1_title;
    private TextView setp1_desc;
    private TextView step2_title;
    private TextView step2_name;
    private TextView step2_phone;
    private TextView step2_date;
    private TextView step2_opinion;
    private TextView step2_address;
    private LinearLayout opinion_box;
    private LinearLayout address_box;

    /**
     * Set from the intent extras in initData just before the request is sent.
     */
    private String meeting_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_server_detail);
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        now_step2 = (TextView) findViewById(R.id.now_step2);
        now_step2_img = (ImageView) findViewById(R.id.now_step2_img);
        step1_title = (TextView) findViewById(R.id.step1_title);
        setp1_desc = (TextView) findViewById(R.id.setp1_desc);
        step2_title = (TextView) findViewById(R.id.step2_title);
        step2_name = (TextView) findViewById(R.id.step2_name);
        step2_phone = (TextView) findViewById(R.id.step2_phone);
        step2_date = (TextView) findViewById(R.id.step2_date);
        step2_opinion = (TextView) findViewById(R.id.step2_opinion);
        step2_address = (TextView) findViewById(R.id.step2_address);
        opinion_box = (LinearLayout) findViewById(R.id.opinion_box);
        address_box = (LinearLayout) findViewById(R.id.address_box);
    }

    @Override
    protected void initData() {
        // Expects the extras to carry meeting_id, which the list screen's item click supplies.
        meeting_id = getIntent().getExtras().getString("meeting_id");
        showLoading("正在加载...");
        HttpRequestLogic.getBusinessInfo(AppData.userEntity.getUser_id(), meeting_id, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // The reply is parsed as one JSON object holding a "step1" and a "step2" object.
                JSONObject object = JSON.parseObject(result);
                setBusinessDetail(object);
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    /**
     * Fields are written with getString just as they arrive; the visibility checks below then rely
     * on "opinion", "address" and "sign" being present in step2.
     */
    public void setBusinessDetail(JSONObject object) {
        JSONObject step1 = object.getJSONObject("step1");
        JSONObject step2 = object.getJSONObject("step2");

        step1_title.setText(step1.getString("title"));
        setp1_desc.setText(step1.getString("desc"));
        step2_title.setText(step2.getString("title"));
        step2_name.setText(step2.getString("realname"));
        step2_phone.setText(step2.getString("phone"));
        step2_date.setText(step2.getString("meeting_time"));
        step2_opinion.setText(step2.getString("opinion"));
        step2_address.setText(step2.getString("address"));
        // An empty opinion hides both the text and its surrounding row, so no blank labelled line
        // is left; the address check below works the same way.
        if (step2.getString("opinion").equalsIgnoreCase("")) {
            step2_opinion.setVisibility(View.GONE);
            opinion_box.setVisibility(View.GONE);
        }
        if (step2.getString("address").equalsIgnoreCase("")) {
            step2_address.setVisibility(View.GONE);
            address_box.setVisibility(View.GONE);
        }

        // Only a sign of "1" makes the step-two marker text and image visible; any other value
        // leaves them as the layout sets them.
        if (step2.getString("sign").equalsIgnoreCase("1")) {
            now_step2.setVisibility(View.VISIBLE);
            now_step2_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a listener, and it closes this screen.
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
