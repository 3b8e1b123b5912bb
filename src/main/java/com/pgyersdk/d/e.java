/*
 * Checkbox listener with an empty body, so toggling the box changes nothing here; it only holds
 * the builder reference.
 */
package com.pgyersdk.d;

import android.widget.CompoundButton;

/*
 * 横屏"上传屏幕截图"勾选框：横屏没有截图预览，无需处理
 */
final class e implements CompoundButton.OnCheckedChangeListener {

	// 所属的反馈对话框构建器
	final a dialogBuilder;

	// 构造器
	e(a dialogBuilder) {

		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}
}
