/*
 * Base activity that shows a single fragment. onCreate sets the layout from getLayoutId, then
 * initView places the subclass's getFragment result into fl_main. Subclasses may swap the layout
 * or extend initView, but any layout they use must contain fl_main.
 */
package com.elterel.healthyhelpers.base.activity;

import android.os.Bundle;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.FragmentUtil;
import com.elterel.healthyhelpers.R;

/**
 * Hosts the single fragment that getFragment builds in the fl_main container of getLayoutId.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    /**
     * Toolbar with tv_center_title above fl_main; other layouts must hold fl_main too.
     */
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    protected void initView() {
        FragmentUtil.setFragment(this, R.id.fl_main, getFragment());
    }

    protected abstract BaseFragment getFragment();
}
