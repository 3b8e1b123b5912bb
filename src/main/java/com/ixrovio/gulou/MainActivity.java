/*
 * Routes the app at launch: after a 1 ms handler delay it marks firstStart as false, picks the
 * next screen from shared preferences, then finishes itself 1000 ms later. A stored gesture
 * password comes first and opens Activity_Gesture_Login. Otherwise an empty phone opens
 * Activity_Login. Otherwise the saved user_info JSON and login_key are loaded into AppData before
 * AppRootActivity opens.
 */
package com.ixrovio.gulou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.ixrovio.gulou.Activity.Activity_Gesture_Login;
import com.ixrovio.gulou.Activity.Activity_Login;
import com.ixrovio.gulou.Model.Entity.UserEntity;

public class MainActivity extends Activity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		launchHandler.sendEmptyMessageDelayed(1, 1);
	}

	Handler launchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 判断是不是第一次启动程序
			String firstFlag = SharedPreferencesUtils.getSharedPreferences(context, "firstStart", "true");
			if (firstFlag != null && "true".equals(firstFlag)) {
				SharedPreferencesUtils.saveSharedPreferences(context, "firstStart", "false");
			}
			if(!SharedPreferencesUtils.getSharedPreferences(context, "user_gesture_pwd").equals("")){
				Intent intent = new Intent(MainActivity.this, Activity_Gesture_Login.class);
				startActivity(intent);
			} else if (SharedPreferencesUtils.getSharedPreferences(context, "phone", "").equalsIgnoreCase("")) {
				Intent intent = new Intent(MainActivity.this, Activity_Login.class);
				startActivity(intent);
			} else {
				// Restores the session kept in preferences into AppData; AppRootActivity later
				// reads the current user id from AppData.userEntity.
				String user_info = SharedPreferencesUtils.getSharedPreferences(context, "user_info", "");
				UserEntity userEntity = JSON.parseObject(user_info, UserEntity.class);
				AppData.userEntity = userEntity;

				String login_key = SharedPreferencesUtils.getSharedPreferences(context, "login_key", "");
				AppData.login_key = login_key;

				Intent intent = new Intent(MainActivity.this, AppRootActivity.class);
				startActivity(intent);
			}
			finishHandler.sendEmptyMessageDelayed(1, 1000);
		}
	};

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}



	Handler finishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};
}
