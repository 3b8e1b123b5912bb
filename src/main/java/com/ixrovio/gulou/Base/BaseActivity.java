package com.ixrovio.gulou.Base;

/**
 * Base of every Activity_ screen: onCreate sets the content view, then builds views, loads data
 * and attaches listeners through the three hooks.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    /**
     * Called first. initData and bindListener use the views it finds.
     */
    protected abstract void initView();

    protected abstract void initData();

    protected abstract void bindListener();

}
