/*
 * Hosts the main screen, where a bottom bar switches fragments through MainFragmentManager and the
 * screenshot listener runs only while the pay tab (index 3) is shown. A screenshot on that tab
 * asks the server to lock the current user. When there is no network, the user id is saved under
 * "lock_user" in shared preferences and sent the next time the pay tab is opened with a network.
 * The lock reply's tipMsg appears in a dialog whose button clears the stored phone and opens the
 * login screen. A second back press within 2000 ms finishes the activity.
 */
package com.ixrovio.gulou;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.HYUtils.Util;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.Activity.Activity_Login;
import com.ixrovio.gulou.Base.BaseFragmentActivity;
import com.ixrovio.gulou.Base.MainFragmentManager;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;

public class AppRootActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Static, so every instance shares it; onCreate replaces it with this activity's manager
	 * before initView uses it.
	 */
	private static FragmentManager fragmentManager;
	private Button myapp, user_center;
	private ImageView banner, myapp_img, user_center_img;
	private LinearLayout myapp_box, user_center_box;
	private ImageButton pay_money;
	/**
	 * Last index passed to setBottomItemSelect: 1 for myapp, 2 for user_center, 3 for pay_money.
	 */
	private int currentSelectIndex;
	private ListView main_notice_list;

	private Context context;
	/**
	 * Time of the last back press that showed the exit toast. Because it starts at 0, the first
	 * press always shows the toast.
	 */
	private long currentTime = 0;
	private ScreenShotListenManager screenListen;
	private int listen = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Must be assigned before initView, which clears MainFragmentManager and shows tab 1
		// through it.
		fragmentManager = getSupportFragmentManager();
		setContentView(R.layout.activity_main);
		initView();

		// Registers this activity with the application object so other code can reach it through
		// getAppRootActivity.
		HLJApplication.getInstance().setAppRootActivity(this);
		screenListen = new ScreenShotListenManager(context);
		screenListen.setListener(new ScreenShotListenManager.OnScreenShotListener() {
			@Override
			public void onShot(String imagePath) {
				// Only screenshots taken while onClick has set is_listen to 1 (the pay tab) lead
				// to a lock.
				if(AppData.is_listen == 1) {
					boolean check = isNetworkAvailable(context);
					if(check) {
						// Requires AppData.userEntity to be non-null, as MainActivity ensures by
						// loading it before it opens this screen.
						lockUser(AppData.userEntity.getUser_id());
					} else {
						// Offline: the id is kept so the pay_money branch of onClick can send the
						// lock once a network is available.
						SharedPreferencesUtils.saveSharedPreferences(context, "lock_user", AppData.userEntity.getUser_id());
					}
				}
			}
		});
	}

	/**
	 * Sends the lock request. On success it parses the JSON reply and shows its tipMsg in a dialog
	 * whose only button clears the saved phone and opens Activity_Login, so on the next launch
	 * MainActivity routes to login unless a gesture password is stored. On failure it shows the
	 * error in a toast.
	 */
	public void lockUser(String user_id){
		HttpRequestLogic.lockUser(user_id, new HttpCallback() {
			@Override
			public void onSuccess(final String result) {
				hideLoading();
				LogX.i("result",result);
				JSONObject ret = JSON.parseObject(result);
				new AlertDialog.Builder(AppRootActivity.this).setTitle("信息框").setMessage(ret.getString("tipMsg"))
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SharedPreferencesUtils.saveSharedPreferences(context, "phone",  "");
								Intent intent = new Intent(AppRootActivity.this,Activity_Login.class);
								startActivity(intent);
							}
						}).show();
			}

			@Override
			public void onFailed(String errorString) {
				hideLoading();
				ToastUtil.showLongToast(context, "登录失败:"+errorString);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the screenshot observer and clears the shared fragment state so that a later
		// AppRootActivity starts from nothing.
		screenListen.stopListen();
		MainFragmentManager.getInstance(fragmentManager).clear();
	}

	private void initView() {
		myapp = (Button) findViewById(R.id.myapp);
		myapp_img = (ImageView) findViewById(R.id.myapp_img);
		user_center = (Button) findViewById(R.id.user_center);
		user_center_img = (ImageView) findViewById(R.id.user_center_img);
		pay_money = (ImageButton) findViewById(R.id.pay_money);
		myapp_box = (LinearLayout) findViewById(R.id.myapp_box);
		user_center_box = (LinearLayout) findViewById(R.id.user_center_box);

		// Drops fragments left by an earlier instance before tab 1 is shown.
		MainFragmentManager.getInstance(fragmentManager).clear();

		setBottomItemSelect(1);
		user_center.setOnClickListener(this);
		myapp.setOnClickListener(this);
		pay_money.setOnClickListener(this);
		myapp_box.setOnClickListener(this);
		user_center_box.setOnClickListener(this);

		System.out.print("dddd");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.myapp_box:
				// The tab switches only when Util.fastclick returns true; every non-pay tab also
				// stops the listener and resets is_listen.
				if (Util.fastclick()) {
					setBottomItemSelect(1);
					screenListen.stopListen();
					AppData.is_listen = 0;
				}
				break;
			case R.id.myapp:
				if (Util.fastclick()) {
					setBottomItemSelect(1);
					screenListen.stopListen();
					AppData.is_listen = 0;
				}
				break;
			case R.id.user_center_box:
				if (Util.fastclick()) {
					setBottomItemSelect(2);
					screenListen.stopListen();
					AppData.is_listen = 0;
				}
				break;
			case R.id.user_center:
				if (Util.fastclick()) {
					setBottomItemSelect(2);
					screenListen.stopListen();
					AppData.is_listen = 0;
				}
				break;
			case R.id.pay_money:
				if (Util.fastclick()) {
					setBottomItemSelect(3);

					screenListen.startListen();
					AppData.is_listen = 1;

					// Picks up a lock saved while offline. The key is cleared before the request
					// so it is not sent again on the next tap; if there is still no network, it
					// stays stored.
					String user_id = SharedPreferencesUtils.getSharedPreferences(context, "lock_user", "");
					if(!user_id.equalsIgnoreCase("")) {
						boolean check = isNetworkAvailable(context);
						if(check) {
							SharedPreferencesUtils.saveSharedPreferences(context, "lock_user", "");
							lockUser(user_id);
						}
					}
				}
				break;
		}
	}

	/**
	 * 设置首页底部按钮的选中状态
	 */
	public void setBottomItemSelect(int index) {
		currentSelectIndex = index;

		// Each case shows the fragment with the same index and sets the text colour and icon of
		// the myapp and user_center tabs. In case 3 both are shown unselected, since pay_money has
		// no selected look here.
		switch (index) {
			case 1:
				MainFragmentManager.getInstance(fragmentManager).show(1);
				user_center.setTextColor(getResources().getColor(R.color.text_not_select));
				user_center_img.setBackgroundResource(R.mipmap.tablebar_geren);
				myapp.setTextColor(getResources().getColor(R.color.text_select));
				myapp_img.setBackgroundResource(R.mipmap.tablebar_yingyong_click);

				break;
			case 2:
				MainFragmentManager.getInstance(fragmentManager).show(2);
				user_center.setTextColor(getResources().getColor(R.color.text_select));
				user_center_img.setBackgroundResource(R.mipmap.tablebar_geren_click);
				myapp.setTextColor(getResources().getColor(R.color.text_not_select));
				myapp_img.setBackgroundResource(R.mipmap.tablebar_yingyong);
				break;
			case 3:
				MainFragmentManager.getInstance(fragmentManager).show(3);
				user_center.setTextColor(getResources().getColor(R.color.text_not_select));
				user_center_img.setBackgroundResource(R.mipmap.tablebar_geren);
				myapp.setTextColor(getResources().getColor(R.color.text_not_select));
				myapp_img.setBackgroundResource(R.mipmap.tablebar_yingyong);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, presses at t=0 and t=1500 ms finish the activity. With presses at t=0
			// and t=2500 ms, the second press only shows the toast again and restarts the timer.
			if (System.currentTimeMillis() - currentTime > 2000) {//两次按下的时间差
				ToastUtil.showShortToast(context, "再按一次退出程序");
				currentTime = System.currentTimeMillis();
				return true;
			} else {
				// After finish, the event still falls through to super.onKeyDown.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true only when a ConnectivityManager exists and its active network reports that it
	 * is connected. A missing service or no active network gives false.
	 */
	public boolean isNetworkAvailable(Context context_params) {
		// 得到网络连接信息
		ConnectivityManager manager = (ConnectivityManager) context_params.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接
		if (manager != null) {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		return false;
	}
}
