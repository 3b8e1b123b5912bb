/*
 * Keeps a reference to the single dialog it last showed. Both show methods go through show, which
 * first closes that dialog, so at most one tracked dialog is on screen.
 */
package com.solvelor.kit.HYUtils;

import android.content.Context;

import com.solvelor.kit.widget.SimleProgressDialog;

/**
 * 加载进度框(单例)，同一时间只显示一个SimleProgressDialog
 */
public class ProgressDialogUtil {

	private static ProgressDialogUtil instance;

	private SimleProgressDialog progressDialog;

	public static synchronized ProgressDialogUtil getInstance() {
		if (instance == null) {
			instance = new ProgressDialogUtil();
		}
		return instance;
	}

	public void showProgressDialog(Context context, boolean needCancle) {
		show(new SimleProgressDialog(context, needCancle));
	}

	public void showProgressDialogMsg(String msg, Context context, boolean needCancle) {
		show(new SimleProgressDialog(msg, context, needCancle));
	}

	private void show(SimleProgressDialog dialog) {
		closeProgressDialog();
		progressDialog = dialog;
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The reference is dropped even when the dialog was no longer showing, so a later close
		// does nothing.
		progressDialog = null;
	}
}
