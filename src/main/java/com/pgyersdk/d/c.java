/*
 * Hides the builder's soft keyboard on each touch of the dialog layout, then lets the touch carry
 * on.
 */
package com.pgyersdk.d;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/*
 * 实现隐藏键盘效果
 */
final class c implements View.OnTouchListener {

	// 所属的反馈对话框构建器
	final a dialogBuilder;

	// 构造器
	c(a dialogBuilder) {

		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
		if (null != this.dialogBuilder.activity) {
			((InputMethodManager) (this.dialogBuilder.activity.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// 针对MotionEvent消息，不进行额外处理。所以返回false
		return false;
	}
}
