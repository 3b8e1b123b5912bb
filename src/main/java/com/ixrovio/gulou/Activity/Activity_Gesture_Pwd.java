/*
 * Lets the user draw a new gesture password on a LockPatternView and stores it in shared
 * preferences under "user_gesture_pwd". bindListener registers this screen as the pattern
 * listener, and of the four pattern callbacks only onPatternDetected does anything. A pattern of
 * fewer than four cells is rejected and the view is reset for another try; a longer one is saved
 * and the screen closes.
 */
package com.ixrovio.gulou.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.R;
import com.ixrovio.gulou.Views.LockPatternView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sets or resets the gesture password, saved in the form Activity_Gesture_Login compares.
 */
public class Activity_Gesture_Pwd extends BaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener {
    //手势
    private LockPatternView lockPatternView;
    private ImageButton back_img_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_pwd);
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListener() {
        lockPatternView.setOnPatternListener(this);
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

    @Override
    public void onPatternStart() {}
    @Override
    public void onPatternCleared() {}
    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {}

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Example: a three-cell drawing shows the minimum-length toast, then clears the pattern
        // and re-enables input so the user can draw again without leaving the screen.
        if (pattern.size() < 4) {
            ToastUtil.showLongToast(context, "最小长度是4位");
            lockPatternView.clearPattern();
            lockPatternView.enableInput();
        } else {
            // The pattern is stored as the Arrays.toString text of its cells, so the saved value
            // depends on how each Cell prints itself; any check against it must build the string
            // the same way.
            String user_pwd = Arrays.toString(new ArrayList<LockPatternView.Cell>(pattern).toArray());
            SharedPreferencesUtils.saveSharedPreferences(context, "user_gesture_pwd", user_pwd);
            ToastUtil.showLongToast(context, "设置成功");
            finish();
        }
    }
}
