/*
 * SMS-code login screen, which also logs in automatically when a phone number is already stored.
 * Requesting a code records the number in the phone field, stores the current epoch seconds as
 * login_key, and starts a 60-second countdown. The countdown runs on a Timer thread and posts
 * messages to the handler, which updates the button text on the main thread. Login is allowed only
 * when the typed number equals the one the code was sent to. A successful login saves the server
 * result, phone and login_key, opens the root activity, resumes push, and sets the push alias to
 * the user id.
 */
package com.ixrovio.gulou.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.Adapters.GuidPagerAdapter;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.AppRootActivity;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.HLJApplication;
import com.ixrovio.gulou.Model.Entity.UserEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户登录
 */
public class Activity_Login extends BaseActivity implements View.OnClickListener {
    private ImageView imgView ;//logo
    private EditText user_name;
    private EditText user_code;
    private Button loginButton;
    private Button get_user_code;
    GuidPagerAdapter guidViewPagerAdapter;
    ViewPager guide_view_pager;
    RelativeLayout use_guide_layout;

    private long currentTime = 0;
    /**
     * Seconds left in the resend countdown, where 0 means idle. It is set to 60 after a code is
     * sent, decremented on the timer thread, and read on the main thread.
     */
    private int num = 0;
    /**
     * A new timer is created for each successful send; it cancels itself when num reaches 0 and is
     * also cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Number the last code was requested for, or the stored number when logging in automatically;
     * it is compared at login and saved on success.
     */
    private  String phone="";

    List<View> guidViewList = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        initView();
        initData();
        bindListener();
    }
    @Override
    protected void initView() {
        user_name = (EditText) findViewById(R.id.user_name);
        user_code = (EditText) findViewById(R.id.user_code);
        loginButton = (Button) findViewById(R.id.loginButton);
        get_user_code = (Button) findViewById(R.id.get_user_code);
        imgView = (ImageView) findViewById(R.id.img_logo);
        WindowManager wmManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The logo is 60% of the screen width and keeps a 725:240 ratio; for example, width 1080
        // gives 648 by 214 (155520 / 725 = 214.5, truncated).
        int width = wmManager.getDefaultDisplay().getWidth();
        double viewWidth = width * 0.6;
        double viewHeight = 240 * viewWidth / 725;
        ViewGroup.LayoutParams para = imgView.getLayoutParams();
        para.width = (int) viewWidth;
        para.height = (int) viewHeight;
        imgView.setLayoutParams(para);

    }

    @Override
    protected void initData() {
        String phone = SharedPreferencesUtils.getSharedPreferences(context,"phone","");
        // A stored phone skips the form and logs in with an empty code; setting the field makes
        // onSuccess save the same number again.
        if(!"".equals(phone)){
            this.phone = phone;
            loginAction(phone,"");
        }
    }

    @Override
    protected void bindListener() {
        loginButton.setOnClickListener(this);
        get_user_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_user_code:
                String username  = user_name.getText().toString();
                if(username.isEmpty()){
                    ToastUtil.showLongToast(context, "请输入用户名");
                }else if(num == 0){
                    sendMsg(username);
                }
                break;
            case R.id.loginButton:
                String codePhone = this.phone;
                String usercode   = user_code.getText().toString();
                if(user_name.getText().toString().equalsIgnoreCase("")){
                    ToastUtil.showLongToast(context, "请输入手机号码");
                }else if(usercode.isEmpty()){
                    ToastUtil.showLongToast(context, "请输入验证码");
                }else if(!codePhone.equalsIgnoreCase(user_name.getText().toString())){
                    ToastUtil.showLongToast(context, "请重新请求验证码");
                }else{
                    // 验证码由服务器校验
                    loginAction(codePhone,usercode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 用户登录
     * @param username
     * @param usercode
     */
    public void loginAction(final String username,final String usercode){
        showLoading("正在登录...");
        // The key saved by sendMsg (or by an earlier login) goes into AppData before the request
        // and is written back after success.
        String time = SharedPreferencesUtils.getSharedPreferences(context,"login_key","");
        AppData.login_key = time;
        HttpRequestLogic.userLogin(username,usercode, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogX.i("result", result);
                // The raw server result is kept as "user_info" before it is parsed.
                SharedPreferencesUtils.saveSharedPreferences(context,"user_info",result);
                UserEntity userEntity = JSON.parseObject(result, UserEntity.class);
                AppData.userEntity = userEntity;
                // Saves the field rather than the username argument; both call paths pass
                // this.phone, so they are the same value.
                SharedPreferencesUtils.saveSharedPreferences(context,"phone",phone);
                String gesture_pwd = SharedPreferencesUtils.getSharedPreferences(context, "user_gesture_pwd","");
                SharedPreferencesUtils.saveSharedPreferences(context, "login_key", AppData.login_key);
                Intent intent = new Intent(Activity_Login.this,AppRootActivity.class);
                startActivity(intent);
                JPushInterface.resumePush(getApplicationContext());
                // Needs AppData.userEntity, which is assigned a few lines above in this same
                // callback.
                HLJApplication.getInstance().getPushSettingUtil().setAlias(String.valueOf(AppData.userEntity.getUser_id()));
                finish();
            }
            @Override
            public void onFailed(String errorString) {
                hideLoading();
                ToastUtil.showLongToast(context, "登录失败:"+errorString);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    public void sendMsg(final String username){
        // The number is recorded before the request, so it stays set even if sending fails.
        phone = username;
        showLoading("正在发送数据...");
        HttpRequestLogic.sendMsg(username , new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogX.i("result", result);
                // Current time in whole seconds, for example 1234567 ms becomes "1234".
                String time = String.valueOf(System.currentTimeMillis()/1000);
                AppData.login_key = time;
                SharedPreferencesUtils.saveSharedPreferences(context,"login_key",AppData.login_key);
                num = 60;
                // Runs after one second and then each second on the timer thread; at 0 it cancels
                // the timer but still posts, so the handler can reset the label.
                TimerTask task = new TimerTask() {
                    public void run() {
                        num--;
                        if(num<=0){
                            timer.cancel();
                        }
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                };
                // The field is assigned before scheduling, so the task's timer.cancel() always
                // sees this timer; true makes it a daemon thread.
                timer = new Timer(true);
                timer.schedule(task, 1000, 1000);
            }
            @Override
            public void onFailed(String errorString) {
                hideLoading();
                ToastUtil.showLongToast(context, "登录失败:"+errorString);
            }
        });
    }


    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. It shows the remaining seconds, or clamps num to 0 and restores the label.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    if(num>0) {
                        get_user_code.setText(num + "秒");
                    }else{
                        num =0;
                        get_user_code.setText("获取验证码");
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks once the screen is gone; the timer is null if no code was ever sent.
        if(timer!=null){
            timer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // super is skipped for a back key-down, so the activity's default back handling does not
        // run for this press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            return false;

        }
        return super.onKeyDown(keyCode, event);
    }
}
