package com.elterel.healthyhelpers.activity;

import android.support.v4.app.Fragment;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;

/**
 * Hosts one chat fragment: ChatUtil names its class in EXTRA_FRAGMENT and the other extras become
 * the fragment's arguments.
 */
public class HelpersChatActivity extends BaseFragmentActivity {
    public static final String EXTRA_FRAGMENT = "fragment";

    @Override
    protected BaseFragment getFragment() {
        return (BaseFragment) Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT), getIntent().getExtras());
    }
}
