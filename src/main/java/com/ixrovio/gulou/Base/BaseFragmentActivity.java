/*
 * Base activity that hides the title bar, stores itself as context, adds slide animations to every
 * launch and finish, and offers the same loading-dialog helpers as BaseFragment plus a handler
 * that closes the dialog once a counter of pending work runs out.
 */
package com.ixrovio.gulou.Base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.solvelor.kit.HYUtils.ProgressDialogUtil;
import com.ixrovio.gulou.R;

public class BaseFragmentActivity extends FragmentActivity {

    protected Context context;

    protected FragmentManager fragmentManager = null;

    /**
     * Created on the thread that builds the activity, so handlerMsg runs on that thread.
     */
    protected Handler baseFragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handlerMsg(msg);
        }
    };
    protected int pCount = 0;

    /**
     * Each message counts down pCount; the dialog closes only at zero, e.g. from 2 it takes two
     * messages, and a count that falls below zero is reset to 0.
     */
    protected void handlerMsg(Message msg) {
        pCount--;
        if (pCount <= 0) {
            pCount = 0;
            ProgressDialogUtil.getInstance().closeProgressDialog();
        }
    }

    public void showLoading(String message) {
        if (message == null || message.length() == 0) {
            ProgressDialogUtil.getInstance().showProgressDialog(context,false);
        } else {
            ProgressDialogUtil.getInstance().showProgressDialogMsg(message,context,false);
        }

    }

    public void hideLoading() {
        ProgressDialogUtil.getInstance().closeProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before a content view is set, so subclasses call super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.frame_anim_base_slide_right_in, R.anim.frame_anim_base_slide_remain);
    }

    @Override
    public void finish() {
        this.overridePendingTransition(0, R.anim.frame_anim_base_slide_right_out);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
