/*
 * Shows the gesture-password menu. When the stored user_gesture_pwd value is empty, only the
 * create entry is made visible; otherwise the reset and cancel entries are shown. Create and reset
 * both open Activity_Gesture_Pwd and close this screen. Cancel clears the stored value, so the
 * next visit offers create again.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.R;

public class Activity_Gesture extends BaseActivity implements View.OnClickListener {

    private LinearLayout gesture_create, gesture_reset, gesture_cancel;
    private ImageButton back_img_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        initView();
        initData();
        bindListener();
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initView() {
        gesture_create = (LinearLayout) findViewById(R.id.gesture_create);
        gesture_reset = (LinearLayout) findViewById(R.id.gesture_reset);
        gesture_cancel = (LinearLayout) findViewById(R.id.gesture_cancel);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        // The empty default passed here is what makes a never-saved gesture count as "no gesture"
        // in the check below.
        String gesture_pwd = SharedPreferencesUtils.getSharedPreferences(context, "user_gesture_pwd", "");
        // The entries are only ever made VISIBLE here, so which ones show is decided once, when
        // the screen opens.
        if (gesture_pwd.equalsIgnoreCase("")) {
            gesture_create.setVisibility(View.VISIBLE);
        } else {
            gesture_reset.setVisibility(View.VISIBLE);
            gesture_cancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 事件绑定
     */
    @Override
    protected void bindListener() {
        gesture_create.setOnClickListener(this);
        gesture_reset.setOnClickListener(this);
        gesture_cancel.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.gesture_create:
                Intent intent = new Intent(this, Activity_Gesture_Pwd.class);
                startActivity(intent);
                finish();
                break;
            // Reset opens the same screen as create.
            case R.id.gesture_reset:
                Intent resetIntent = new Intent(this, Activity_Gesture_Pwd.class);
                startActivity(resetIntent);
                finish();
                break;
            case R.id.gesture_cancel:
                // An empty value is what initData treats as no gesture, so this turns the gesture
                // lock off.
                SharedPreferencesUtils.saveSharedPreferences(context, "user_gesture_pwd", "");
                finish();
                break;
            default:
                break;
        }
    }
}
