/*
 * Shows the progress of one reservation as five steps and lets the user cancel or delete it.
 * onCreate parses the reservation passed in as a JSON string, then initView binds the views,
 * initData asks the server for that reservation's step details and fills them in, and bindListener
 * wires the buttons. The parsed reservation is shared state: its appoint id drives the detail,
 * cancel and delete requests, and its type is handed on to the history screen. Cancel and delete
 * each show a loading dialog in onClick, call the server, and on success open the reservation
 * history and close this screen.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.ixrovio.gulou.Model.Entity.ReserveEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

public class Activity_Car_Reserve_Detail extends BaseActivity implements View.OnClickListener{
    private TextView step1_title,step1_desc,now_step1,step2_title,step2_desc,now_step2,
            step3_title,step3_desc,now_step3,step4_title,step4_desc,now_step4,
            step5_title,step5_desc,now_step5;
    private ImageView now_step1_img,now_step2_img,now_step3_img,now_step4_img,now_step5_img;
    private ImageButton back_img_btn;
    /**
     * Parsed once in onCreate from the "item_object" extra and read by every request this screen
     * sends.
     */
    private ReserveEntity reserveObj;
    private ImageView now_step5_img_none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_car_reserve_detail);
        // The starting intent must carry extras holding an "item_object" JSON string; getExtras()
        // returns null when the intent has no extras, and a missing string leaves reserveObj null,
        // so the later getAppoint_id calls would throw.
        String item_object= getIntent().getExtras().getString("item_object");
        reserveObj= JSON.parseObject(item_object,ReserveEntity.class);

        // initView must run before initData because the request callback writes into the views it
        // looks up.
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        step1_title=(TextView)this.findViewById(R.id.step1_title);
        step1_desc=(TextView)this.findViewById(R.id.step1_desc);
        now_step1=(TextView)this.findViewById(R.id.now_step1);
        now_step1_img=(ImageView)this.findViewById(R.id.now_step1_img);

        step2_title=(TextView)this.findViewById(R.id.step2_title);
        step2_desc=(TextView)this.findViewById(R.id.step2_desc);
        now_step2=(TextView)this.findViewById(R.id.now_step2);
        now_step2_img=(ImageView)this.findViewById(R.id.now_step2_img);

        step3_title=(TextView)this.findViewById(R.id.step3_title);
        step3_desc=(TextView)this.findViewById(R.id.step3_desc);
        now_step3=(TextView)this.findViewById(R.id.now_step3);
        now_step3_img=(ImageView)this.findViewById(R.id.now_step3_img);

        step4_title=(TextView)this.findViewById(R.id.step4_title);
        step4_desc=(TextView)this.findViewById(R.id.step4_desc);
        now_step4=(TextView)this.findViewById(R.id.now_step4);
        now_step4_img=(ImageView)this.findViewById(R.id.now_step4_img);

        step5_title=(TextView)this.findViewById(R.id.step5_title);
        step5_desc=(TextView)this.findViewById(R.id.step5_desc);
        now_step5=(TextView)this.findViewById(R.id.now_step5);
        now_step5_img=(ImageView)this.findViewById(R.id.now_step5_img);

        back_img_btn=(ImageButton)this.findViewById(R.id.back_img_btn);
    }

    @Override
    protected void initData() {
        // Both callbacks below hide this dialog, so it closes on success and on failure alike.
        showLoading("正在请求数据......");
        HttpRequestLogic.appointContent(AppData.userEntity.getUser_id(), reserveObj.getAppoint_id(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoading();
                        JSONObject object = JSON.parseObject(result);
                        // The response must be a JSON object holding step1 to step5, each with
                        // title, desc and sign strings.
                        setReserveInfo(object);
                    }

                    @Override
                    public void onFailed(String errorString) {
                        LogX.i("errorString",errorString);
                        hideLoading();
                        ToastUtil.showLongToast(context,"加载失败，请稍后再试!"+errorString);
                    }
                });
    }

    /**
     * Copies each step's title and desc into its views, then reveals the current-step markers of
     * every step whose sign equals "1". A missing step object or a missing sign throws a
     * NullPointerException. Markers are only made visible here and never hidden again. For
     * example, sign "1" on step3 alone shows now_step3 and now_step3_img and leaves the others
     * unchanged.
     */
    public void setReserveInfo(JSONObject object)
    {
        JSONObject step1=object.getJSONObject("step1");
        JSONObject step2=object.getJSONObject("step2");
        JSONObject step3=object.getJSONObject("step3");
        JSONObject step4=object.getJSONObject("step4");
        JSONObject step5=object.getJSONObject("step5");
        step1_title.setText(step1.getString("title"));
        step1_desc.setText(step1.getString("desc"));
        step2_title.setText(step2.getString("title"));
        step2_desc.setText(step2.getString("desc"));
        step3_title.setText(step3.getString("title"));
        step3_desc.setText(step3.getString("desc"));
        step4_title.setText(step4.getString("title"));
        step4_desc.setText(step4.getString("desc"));
        step5_title.setText(step5.getString("title"));
        step5_desc.setText(step5.getString("desc"));
        // Step 1 reveals only its text marker; steps 2 to 5 reveal both the text and the image.
        if(step1.getString("sign").equalsIgnoreCase("1"))
        {
            now_step1.setVisibility(View.VISIBLE);
        }
        if(step2.getString("sign").equalsIgnoreCase("1"))
        {
            now_step2.setVisibility(View.VISIBLE);
            now_step2_img.setVisibility(View.VISIBLE);
        }
        if(step3.getString("sign").equalsIgnoreCase("1"))
        {
            now_step3.setVisibility(View.VISIBLE);
            now_step3_img.setVisibility(View.VISIBLE);
        }
        if(step4.getString("sign").equalsIgnoreCase("1"))
        {
            now_step4.setVisibility(View.VISIBLE);
            now_step4_img.setVisibility(View.VISIBLE);
        }
        if(step5.getString("sign").equalsIgnoreCase("1"))
        {
            now_step5.setVisibility(View.VISIBLE);
            now_step5_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
        // The cancel and delete buttons are not kept as fields; they are looked up once here and
        // share this activity's onClick.
        findViewById(R.id.cancel_reserve).setOnClickListener(this);
        findViewById(R.id.delete_reserve).setOnClickListener(this);
    }

    /**
     * Expects the loading dialog to be shown already, as onClick does, and hides it in both
     * callbacks. On success it opens the history screen for the same reservation type and
     * finishes, so Back does not return to the cancelled item.
     */
    public void cancelReserve()
    {
        HttpRequestLogic.cancelReserve(AppData.userEntity.getUser_id(),reserveObj.getAppoint_id(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoading();
                        ToastUtil.showLongToast(context,"取消成功!");
                        Intent intent = new Intent(Activity_Car_Reserve_Detail.this,Activity_Reserve_History.class);
                        intent.putExtra("reserve_type",reserveObj.getType());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(String errorString) {
                        LogX.i("errorString",errorString);
                        hideLoading();
                        ToastUtil.showLongToast(context,"加载失败，请稍后再试!"+errorString);
                    }
                });
    }

    /**
     * Follows the same pattern as cancelReserve and differs only in the server call and the
     * success toast.
     */
    public void deleteReserve()
    {
        HttpRequestLogic.deleteReserve(AppData.userEntity.getUser_id(),reserveObj.getAppoint_id(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoading();
                        ToastUtil.showLongToast(context,"删除成功!");
                        Intent intent = new Intent(Activity_Car_Reserve_Detail.this,Activity_Reserve_History.class);
                        intent.putExtra("reserve_type",reserveObj.getType());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(String errorString) {
                        LogX.i("errorString",errorString);
                        hideLoading();
                        ToastUtil.showLongToast(context,"加载失败，请稍后再试!"+errorString);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.cancel_reserve:
                // The dialog is shown here rather than inside cancelReserve, so any other caller
                // of cancelReserve or deleteReserve must show it first.
                showLoading("正在提交...");
                cancelReserve();
                break;
            case R.id.delete_reserve:
                showLoading("正在提交...");
                deleteReserve();
                break;
        }
    }
}
