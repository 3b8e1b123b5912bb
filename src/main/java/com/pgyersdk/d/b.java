/*
 * For message code 20002, this main-looper handler sets the builder's screenshotView from i.a of
 * the message text. While that view is null, it re-queues the same payload every 100 ms.
 */
package com.pgyersdk.d;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pgyersdk.c.i;

/*
 * 截图预览尚未创建时，延时重试加载截图
 */
final class b extends Handler {

	// 所属的反馈对话框构建器
	final a dialogBuilder;

	// 构造器
	b(a dialogBuilder) {

		super(Looper.getMainLooper());
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void handleMessage(Message message) {

		if (message.what != 20002) {
			return;
		}
		if (this.dialogBuilder.screenshotView != null) {
			this.dialogBuilder.screenshotView.setImageBitmap(i.a(message.obj.toString()));
		} else {
			// A new Message is needed because the looper recycles the delivered one once
			// handleMessage returns.
			Message retry = Message.obtain();
			retry.what = 20002;
			retry.obj = message.obj;
			this.dialogBuilder.imageHandler.sendMessageDelayed(retry, 100);
		}
	}
}
