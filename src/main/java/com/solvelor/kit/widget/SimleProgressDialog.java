/*
 * A progress dialog built from a fixed layout, whose back-key handling depends on needCancle. The
 * constructor that takes a message uses another style and shows the message in progress_msg.
 */
package com.solvelor.kit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixrovio.gulou.R;

public class SimleProgressDialog extends Dialog {

	private boolean needCancle = false;

	public SimleProgressDialog(Context context,boolean needCancle) {
		super(context, R.style.simple_dialog);
		setContentView(R.layout.frame_layout_simpleprogressdialog);
		this.needCancle = needCancle;
	}
	
	public SimleProgressDialog(String msg, Context context,boolean needCancle) {
		super(context, R.style.simple_dialog2);
		setContentView(R.layout.frame_layout_simpleprogressdialog);
		this.needCancle = needCancle;
		TextView msgv = (TextView) findViewById(R.id.progress_msg);
		msgv.setText(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and search keys are always consumed. Back is consumed without dismissing when
		// needCancle is false; otherwise it dismisses the dialog and is passed on.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:
			if (!needCancle)
				break;
			dismiss();
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
