/*
 * Base for this app's fragments: it keeps the attaching activity as context and shows or closes
 * the shared ProgressDialogUtil loading dialog, while subclasses supply view setup, data loading
 * and listener binding.
 */
package com.ixrovio.gulou.Base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.solvelor.kit.HYUtils.ProgressDialogUtil;

public abstract class BaseFragment extends Fragment {

    protected View layout_view = null;

    protected Context context;
    public FragmentManager fragmentManager = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Later showLoading calls use this context, so they must come after attach.
        this.context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showLoading(String message) {

        // Null or empty text shows the dialog without a message.
        if (message == null || message.length() == 0) {
            ProgressDialogUtil.getInstance().showProgressDialog(context,false);
        } else {
            ProgressDialogUtil.getInstance().showProgressDialogMsg(message,context,false);

        }

    }


    public void hideLoading() {
        ProgressDialogUtil.getInstance().closeProgressDialog();
    }


    protected abstract void initView();

    protected abstract void initData();

    protected abstract void bindListener();

}
