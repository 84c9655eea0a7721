/*
 * Hosts a CirclesOfMomFragment, built fresh each time the base class asks for one, with no
 * arguments.
 */
package com.elterel.healthyhelpers.activity;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.CirclesOfMomFragment;

/**
 * 我的闺蜜圈
 * 
 */
public class CirclesOfMomActivity extends BaseFragmentActivity {

	@Override
	protected BaseFragment getFragment() {
		return new CirclesOfMomFragment();
	}

}
