/*
 * Installs a default uncaught-exception handler when the application starts. It writes the stack
 * trace of any crash to a log file, then hands the exception to whichever handler was installed
 * before.
 */
package com.solvelor.kit.crash;

import android.app.Application;
import android.util.Log;

import com.solvelor.kit.HYUtils.FileUtils;
import com.solvelor.kit.common.StaticVariable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：未捕获的异常写入 APP_PATH/crash 下的日志文件，再交给原来的默认处理器
 */
public class CrashApplication extends Application {

	private static final String TAG = "CrashApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when the current default is already a CrashHandler keeps two of them from
		// chaining and writing each crash twice.
		if (!(previous instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
		}
	}

	private static class CrashHandler implements Thread.UncaughtExceptionHandler {

		private final Thread.UncaughtExceptionHandler previous;

		CrashHandler(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			saveCrashInfo(ex);
			// With no previous handler, the exception goes no further than the log file.
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}

		private void saveCrashInfo(Throwable ex) {
			StringWriter writer = new StringWriter();
			// printStackTrace also prints every "Caused by" in the chain.
			ex.printStackTrace(new PrintWriter(writer, true));
			FileOutputStream fos = null;
			try {
				File dir = new File(StaticVariable.APP_PATH, "crash");
				dir.mkdirs();
				String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
				// Files are named per second and opened in append mode, so two crashes within one
				// second land in the same file.
				fos = new FileOutputStream(new File(dir, "crash_" + time + ".log"), true);
				fos.write(writer.toString().getBytes("UTF-8"));
				fos.flush();
			} catch (Exception e) {
				// Write failures are only logged, so delegation to the previous handler still
				// happens.
				Log.e(TAG, "an error occured while writing file...", e);
			} finally {
				FileUtils.safeClose(fos);
			}
		}
	}
}
