/*
 * Watches two Screenshots folders on shared storage by polling on the main looper. startListen
 * records every image already present. A runnable that schedules itself again then lists the
 * folders each interval and reports each new path once through the listener, until stopListen
 * removes it.
 */
package com.ixrovio.gulou;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 截屏监听：每500毫秒查看系统截图目录，出现新的图片文件即回调onShot
 */
public class ScreenShotListenManager {

	public interface OnScreenShotListener {
		void onShot(String imagePath);
	}

	private static final long INTERVAL = 500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<String> knownFiles = new HashSet<String>();
	private OnScreenShotListener listener;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			// knownFiles.add returns true only for a path not seen before, so each file is
			// reported once. A path seen while no listener is set is recorded and is never
			// reported later.
			for (File file : listImages()) {
				if (knownFiles.add(file.getAbsolutePath()) && listener != null) {
					listener.onShot(file.getAbsolutePath());
				}
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public ScreenShotListenManager(Context context) {
	}

	public void setListener(OnScreenShotListener listener) {
		this.listener = listener;
	}

	public void startListen() {
		// Removing any pending poll first keeps repeated startListen calls from running two poll
		// chains at once.
		handler.removeCallbacks(poll);
		knownFiles.clear();
		for (File file : listImages()) {
			knownFiles.add(file.getAbsolutePath());
		}
		handler.postDelayed(poll, INTERVAL);
	}

	public void stopListen() {
		handler.removeCallbacks(poll);
	}

	private Set<File> listImages() {
		Set<File> images = new HashSet<File>();
		File[] dirs = {
				new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots"),
				new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots")};
		for (File dir : dirs) {
			File[] files = dir.listFiles();
			// listFiles returns null for a folder that is missing or unreadable, so that folder is
			// skipped.
			if (files == null) {
				continue;
			}
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
					images.add(file);
				}
			}
		}
		return images;
	}
}
