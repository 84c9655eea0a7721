/*
 * Hosts a ChooseFragment and copies the dictcode and checkedcode intent extras unchanged into its
 * arguments, so a missing extra becomes null there.
 */
package com.elterel.healthyhelpers.activity;

import android.os.Bundle;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.ChooseFragment;

/**
 * 选择页面
 * 
 */
public class ChooseActivity extends BaseFragmentActivity {

	@Override
	protected BaseFragment getFragment() {
		ChooseFragment fragment = new ChooseFragment();
		Bundle b = new Bundle();
		b.putString("dictcode", getIntent().getStringExtra("dictcode"));
		b.putString("checkedcode", getIntent().getStringExtra("checkedcode"));
		fragment.setArguments(b);
		return fragment;
	}

}
