/*
 * Waits 2000 ms, marks firstStart as false in preferences, opens Activity_Login, then finishes
 * itself 1000 ms later through a second handler. onDestroy removes pending messages on both
 * handlers, so no launch or finish runs after the activity is gone, and JPush is told of resume
 * and pause.
 */
package com.ixrovio.gulou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.ixrovio.gulou.Activity.Activity_Login;

public class AppSplashActivity extends Activity {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		launchHandler.sendEmptyMessageDelayed(1, 2000);
	}

	Handler launchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 判断是不是第一次启动程序
			String firstFlag = SharedPreferencesUtils.getSharedPreferences(context, "firstStart", "true");
			// The flag is written only on the first run; later runs read "false" and skip the
			// write.
			if (firstFlag != null && "true".equals(firstFlag)) {
				SharedPreferencesUtils.saveSharedPreferences(context, "firstStart", "false");
			}

			Intent intent = new Intent(AppSplashActivity.this, Activity_Login.class);
			startActivity(intent);

			finishHandler.sendEmptyMessageDelayed(1, 1000);
		}
	};

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(context);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		launchHandler.removeCallbacksAndMessages(null);
		finishHandler.removeCallbacksAndMessages(null);
	}

	Handler finishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};
}
