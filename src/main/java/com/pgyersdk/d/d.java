/*
 * Shows the builder's screenshot preview while the box is checked and hides it with GONE
 * otherwise, and does nothing while that view is null.
 */
package com.pgyersdk.d;

import android.view.View;
import android.widget.CompoundButton;

/*
 * 竖屏"上传屏幕截图"勾选框：勾选时显示截图预览，否则隐藏
 */
final class d implements CompoundButton.OnCheckedChangeListener {

	// 所属的反馈对话框构建器
	final a dialogBuilder;

	// 构造器
	d(a dialogBuilder) {

		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (this.dialogBuilder.screenshotView != null) {
			this.dialogBuilder.screenshotView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}
	}
}
