/*
 * Form for requesting an office adjustment. It shows the logged-in user's name, phone and address
 * from AppData.userEntity and takes the target location as free text. Submit rejects an empty
 * entry, otherwise sends the text with the user id via officeApply and reports the result in a
 * toast. The back button closes the screen.
 */
package com.ixrovio.gulou.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

/**
 * 办公室调整申请
 */
public class Activity_Office_Apply extends BaseActivity implements  View.OnClickListener {
    private ImageButton back_img_btn;//返回上一步;
    private TextView user_name;
    private TextView user_phone;
    private TextView user_address;
    private EditText go_address;
    private  Button submit_button;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_apply);
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        back_img_btn = (ImageButton)findViewById(R.id.back_img_btn);
        user_name = (TextView)findViewById(R.id.user_name);
        user_phone = (TextView)findViewById(R.id.user_phone);
        user_address = (TextView)findViewById(R.id.user_address);
        go_address = (EditText)findViewById(R.id.go_address);
        submit_button = (Button)findViewById(R.id.submit_button);
    }

    @Override
    protected void initData() {
        // Requires AppData.userEntity to have been set by login, since its fields are read
        // directly.
        user_name.setText(AppData.userEntity.getRealname());
        user_phone.setText(AppData.userEntity.getPhone());
        user_address.setText(AppData.userEntity.getAddress());
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
        submit_button.setOnClickListener(this);
    }
    public void submitCon(){
        String con = go_address.getText().toString();
        // Only an exactly empty entry is rejected; text made of spaces is sent.
        if(con.equalsIgnoreCase("")){
            ToastUtil.showShortToast(context, "请填写调整的位置");
        }else{
            showLoading("正在加载...");
            HttpRequestLogic.officeApply(AppData.userEntity.getUser_id(),con,new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    // On success the form stays open with its text, so another tap sends the same
                    // request again.
                    ToastUtil.showLongToast(context, "提交成功！");
                }
                @Override
                public void onFailed(String errorString) {
                    LogX.i("errorString", errorString);
                    hideLoading();
                    // Errors are only logged; the user sees a generic message whatever the cause.
                    ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.submit_button:
                submitCon();
                break;
            default:
                break;
        }
    }
}
