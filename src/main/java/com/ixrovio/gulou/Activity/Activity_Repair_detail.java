/*
 * Shows the progress of one repair request as four steps. onCreate finds the views, then initData
 * reads the "repair_id" extra and asks the server for that repair. The reply goes to
 * setRepairDetail, which fills each step's texts. From each step's "sign" flag it then reveals the
 * current-step markers and either step 4 or a button leading to the comment screen. repair_id is
 * kept so onClick can pass the same id on to Activity_Repair_Comment.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class Activity_Repair_detail extends BaseActivity implements View.OnClickListener {
    private ImageButton back_img_btn;
    private TextView step1_title, setp1_desc, step2_title, step2_name, step2_phone, step2_date, step3_title, step3_desc, step4_title, step4_desc;

    private Button repair_button;

    private TextView now_step1, now_step2, now_step3, now_step4;
    private ImageView now_step1_img, now_step2_img, now_step3_img, now_step4_img, now_step4_img_none;
    /**
     * Id of the repair shown here, read from the launching Intent in initData and forwarded
     * unchanged when the comment screen is opened.
     */
    private String repair_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail);
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        step1_title = (TextView) findViewById(R.id.step1_title);
        setp1_desc = (TextView) findViewById(R.id.setp1_desc);
        step2_title = (TextView) findViewById(R.id.step2_title);
        step2_name = (TextView) findViewById(R.id.step2_name);
        step2_phone = (TextView) findViewById(R.id.step2_phone);
        step2_date = (TextView) findViewById(R.id.step2_date);
        step3_title = (TextView) findViewById(R.id.step3_title);
        step3_desc = (TextView) findViewById(R.id.step3_desc);
        step4_title = (TextView) findViewById(R.id.step4_title);
        step4_desc = (TextView) findViewById(R.id.step4_desc);

        repair_button = (Button) findViewById(R.id.repair_button);

        now_step1 = (TextView) findViewById(R.id.now_step1);
        now_step2 = (TextView) findViewById(R.id.now_step2);
        now_step3 = (TextView) findViewById(R.id.now_step3);
        now_step4 = (TextView) findViewById(R.id.now_step4);


        now_step1_img = (ImageView) findViewById(R.id.now_step1_img);
        now_step2_img = (ImageView) findViewById(R.id.now_step2_img);
        now_step3_img = (ImageView) findViewById(R.id.now_step3_img);
        now_step4_img = (ImageView) findViewById(R.id.now_step4_img);
        now_step4_img_none = (ImageView) findViewById(R.id.now_step4_img_none);
    }

    @Override
    protected void initData() {
        // The launching Intent must carry a "repair_id" extra, because it is the key for both the
        // detail request and the later comment screen.
        repair_id = getIntent().getExtras().getString("repair_id");

        showLoading("正在加载...");
        HttpRequestLogic.repairContent(AppData.userEntity.getUser_id(), repair_id, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // The reply is expected to be a JSON object holding step1 to step4 objects; it is
                // parsed and displayed in this callback after the loading dialog is dismissed.
                JSONObject object = JSON.parseObject(result);
                setRepairDetail(object);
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
     * Maps the four step objects onto the views: each step supplies its title and text fields, and
     * step 2 also supplies repair_name, repair_phone and repair_date. Views are only ever switched
     * to VISIBLE here, so anything a flag doesn't reveal keeps the visibility the layout gave it.
     */
    public void setRepairDetail(JSONObject object) {
        JSONObject step1 = object.getJSONObject("step1");
        JSONObject step2 = object.getJSONObject("step2");
        JSONObject step3 = object.getJSONObject("step3");
        JSONObject step4 = object.getJSONObject("step4");

        step1_title.setText(step1.getString("title"));
        setp1_desc.setText(step1.getString("desc"));

        step2_title.setText(step2.getString("title"));
        step2_name.setText(step2.getString("repair_name"));
        step2_phone.setText(step2.getString("repair_phone"));
        step2_date.setText(step2.getString("repair_date"));

        step3_title.setText(step3.getString("title"));
        step3_desc.setText(step3.getString("desc"));

        step4_title.setText(step4.getString("title"));
        step4_desc.setText(step4.getString("desc"));

        repair_button = (Button) findViewById(R.id.repair_button);

        // A step is marked current only when its "sign" string equals "1"; steps 2 and 3 also
        // reveal their marker image.
        if (step1.getString("sign").equalsIgnoreCase("1")) {
            now_step1.setVisibility(View.VISIBLE);
        }

        if (step2.getString("sign").equalsIgnoreCase("1")) {
            now_step2.setVisibility(View.VISIBLE);
            now_step2_img.setVisibility(View.VISIBLE);
        }

        if (step3.getString("sign").equalsIgnoreCase("1")) {
            now_step3.setVisibility(View.VISIBLE);
            now_step3_img.setVisibility(View.VISIBLE);
        }

        // Step 4 decides the bottom of the screen. With step4 sign "1", its title, text and marker
        // appear. Otherwise, if step 3 is current the repair button is shown instead: step3 "1"
        // and step4 "0" gives the button and no step-4 text. With neither current, step 4's title
        // and text show without a marker.
        if (step4.getString("sign").equalsIgnoreCase("1")) {
            step4_title.setVisibility(View.VISIBLE);
            step4_desc.setVisibility(View.VISIBLE);
            now_step4.setVisibility(View.VISIBLE);
            now_step4_img.setVisibility(View.VISIBLE);
        } else {
            if (step3.getString("sign").equalsIgnoreCase("1")) {
                repair_button.setVisibility(View.VISIBLE);
            } else {
                step4_title.setVisibility(View.VISIBLE);
                step4_desc.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void bindListener() {
        repair_button.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.repair_button:
                // The button opens the comment screen for the same repair id.
                Intent intent = new Intent(Activity_Repair_detail.this, Activity_Repair_Comment.class);
                intent.putExtra("repair_id", repair_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
