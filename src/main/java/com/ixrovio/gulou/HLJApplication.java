/*
 * Application subclass that, when the process starts, creates the cache directory, checks the SD
 * card, configures the FinalBitmap image loader, and sets up JPush with an auto-cancelling
 * notification that plays sound and vibrates. It also keeps references shared across screens: the
 * static instance, the registered AppRootActivity, a Handler and a PushSettingUtil. goLogin clears
 * the saved phone and login key, so MainActivity routes to login on the next launch unless a
 * gesture password is stored; loadUmeng registers the share platform keys.
 */
package com.ixrovio.gulou;

import android.app.Notification;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.solvelor.kit.HYUtils.Configure;
import com.solvelor.kit.HYUtils.FileUtils;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.solvelor.kit.common.Constants;
import com.solvelor.kit.common.FileConstant;
import com.solvelor.kit.common.StaticVariable;
import com.solvelor.kit.crash.CrashApplication;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

public class HLJApplication extends CrashApplication {

	private static final String TAG = "HLJApplication";

	private static HLJApplication app;
	private Handler handler;
	private AppRootActivity appRootActivity;
	private PushSettingUtil pushSettingUtil;
	public static FinalBitmap finalBitmap;

	public AppRootActivity getAppRootActivity() {
		return appRootActivity;
	}

	public void setAppRootActivity(AppRootActivity appRootActivity) {
		this.appRootActivity = appRootActivity;
	}

	public PushSettingUtil getPushSettingUtil() {
		return pushSettingUtil;
	}

	public void setPushSettingUtil(PushSettingUtil pushSettingUtil) {
		this.pushSettingUtil = pushSettingUtil;
	}

	/**
	 * Returns the instance that onCreate stores. The lazy branch runs only if this is called
	 * before the application's onCreate.
	 */
	public static synchronized HLJApplication getInstance() {
		if (app == null) {
			app = new HLJApplication();
		}
		return app;
	}

	private void initAfinal() {
		finalBitmap = FinalBitmap.create(getApplicationContext());
		// Sets four loader threads, a 50 MB disk cache (50 * 1024 * 1024 = 52,428,800 bytes) under
		// Constants.CacheFilePath, and a 10 MB memory cache.
		finalBitmap.configBitmapLoadThreadSize(4)
				.configDiskCachePath(Constants.CacheFilePath)
				.configDiskCacheSize(50 * 1024 * 1024)
				.configMemoryCachePercent(0.7f)
				.configMemoryCacheSize(10 * 1024 * 1024);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance returns this object during the remaining setup.
		app = this;
		// The cache path must be assigned before initAfinal, which hands it to FinalBitmap as the
		// disk cache location.
		Constants.CacheFilePath = FileUtils.createNewFile(FileUtils.getSDPath()+ File.separator +"QuestionAsk" + File.separator);
		Configure.createFileDir();
		FileConstant fileConstant = new FileConstant(app, "QuestionAsk");
		initFileSystem(fileConstant);
		// 初始化bitmap
		initAfinal();
		setNotify();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		pushSettingUtil = new PushSettingUtil();
	}

	/*
	 * 友盟分享各平台的配置
	 */
	public void loadUmeng(){
		PlatformConfig.setWeixin(AppConstant.WX_APPID, AppConstant.WX_APP_SECRET);
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APPKEY", "YOUR_WEIBO_APPSECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
	}
	

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void initFileSystem(FileConstant fileConstant) {
		FileConstant.sdCardIsExist = FileUtils.isExistSD();
		FileUtils.makeDir();
	}

	public void goLogin(){
		SharedPreferencesUtils.saveSharedPreferences(this.getApplicationContext(), "phone",  "");
		SharedPreferencesUtils.saveSharedPreferences(this.getApplicationContext(), "login_key",  "");
	}
	/**
	 * 设置推送提示
	 * 
	 */
	private void setNotify(){
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE; //设置为铃声与震动都要
		// Registers this builder under notification builder id 1.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * 保存崩溃日志
	 *
	 * @param ex
	 */
	private void saveCrashInfo2File(Throwable ex) {
		// Writes the stack trace of ex, followed by each chained cause, to crash_<timestamp>.txt
		// under StaticVariable.APP_PATH, appending if that file already exists. Write errors are
		// logged and not rethrown.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		StringBuffer sb = new StringBuffer();
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		String result = writer.toString();
		sb.append(result);
		FileOutputStream fos = null;
		try {
			String fileName = "crash_" + formatter.format(new Date()) + ".txt";
			File logFile = new File(StaticVariable.APP_PATH, fileName);
			fos = new FileOutputStream(logFile, true);
			fos.write(sb.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
		} finally {
			if (fos != null)
				FileUtils.safeClose(fos);
		}
	}
}
