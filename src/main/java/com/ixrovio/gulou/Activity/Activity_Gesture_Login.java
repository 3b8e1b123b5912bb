/*
 * Unlocks the app with a saved gesture pattern instead of an SMS code. When the user finishes
 * drawing, a pattern of at least 4 cells is turned into its Arrays.toString form and compared,
 * ignoring case, with the "user_gesture_pwd" preference. On a match, the stored phone and
 * login_key are used to call userLogin with an empty code; the parsed user is put in AppData and
 * the root activity replaces this screen. The forget link wipes the stored phone, key and gesture
 * and returns to the SMS login screen.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.AppRootActivity;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.UserEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;
import com.ixrovio.gulou.Views.LockPatternView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Activity_Gesture_Login extends BaseActivity implements LockPatternView.OnPatternListener,View.OnClickListener {
    /**
     * Copy of the last accepted pattern; it is only assigned once the 4-cell minimum is met.
     */
    private List<LockPatternView.Cell> choosePattern;
    //手势
    private LockPatternView lockPatternView;
    //忘记手势
    private TextView forget_pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        forget_pwd = (TextView)findViewById(R.id.forget_pwd);

        // initView and initData are empty here, so forget_pwd must already have been looked up
        // before bindListener uses it.
        bindListener();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListener() {
        forget_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.forget_pwd:
                // With "phone" cleared, Activity_Login.initData finds an empty phone and skips its
                // automatic login, so the user must request a new code.
                SharedPreferencesUtils.saveSharedPreferences(context,"phone","");
                SharedPreferencesUtils.saveSharedPreferences(context,"login_key","");
                SharedPreferencesUtils.saveSharedPreferences(context,"user_gesture_pwd","");
                intent = new Intent(Activity_Gesture_Login.this,Activity_Login.class);
                startActivity(intent);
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
         // Short patterns are rejected without comparing them; clearing and re-enabling the view
         // lets the user draw again at once.
         if(pattern.size()<4) {
             ToastUtil.showLongToast(context, "最小长度是4位");
             lockPatternView.clearPattern();
             lockPatternView.enableInput();
         }else{
             choosePattern = new ArrayList<LockPatternView.Cell> (pattern);
             // The comparison works only if the saved gesture was stringified the same way, for
             // example "[c1, c2, c3, c4]" built from each Cell's toString.
             String user_pwd = Arrays.toString(choosePattern.toArray());
             String gesture_pwd = SharedPreferencesUtils.getSharedPreferences(context,"user_gesture_pwd");
             if(gesture_pwd.equalsIgnoreCase(user_pwd)){
                 showLoading("正在登录...");
                 String username = SharedPreferencesUtils.getSharedPreferences(context,"phone");
                 String login_key = SharedPreferencesUtils.getSharedPreferences(context,"login_key");
                 // The stored key is copied into AppData before the request is sent, matching what
                 // Activity_Login.loginAction does.
                 AppData.login_key = login_key;
                 // An empty code is passed, the same call Activity_Login makes for a stored phone.
                 HttpRequestLogic.userLogin(username,"", new HttpCallback() {
                     @Override
                     public void onSuccess(String result) {
                         hideLoading();
                         LogX.i("result", result);
                         UserEntity userEntity = JSON.parseObject(result, UserEntity.class);
                         AppData.userEntity = userEntity;
                         Intent intent = new Intent(Activity_Gesture_Login.this,AppRootActivity.class);
                         startActivity(intent);
                         finish();
                     }
                     @Override
                     public void onFailed(String errorString) {
                         hideLoading();
                         // On failure the drawn pattern is left as it is and the user stays on
                         // this screen.
                         ToastUtil.showLongToast(context, "登录失败:"+errorString);
                     }
                 });
             }else{
                 ToastUtil.showLongToast(context, "手势密码不正确请重新输入");
                 lockPatternView.clearPattern();
                 lockPatternView.enableInput();
             }
         }
    }
}
