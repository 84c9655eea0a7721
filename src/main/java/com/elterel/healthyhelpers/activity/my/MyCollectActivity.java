/*
 * Screen that hosts a single MyCollectFragment, handed to BaseFragmentActivity through the
 * getFragment override.
 */
package com.elterel.healthyhelpers.activity.my;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.my.MyCollectFragment;

/**
 * 我的收藏入口Activity
 */

public class MyCollectActivity extends BaseFragmentActivity {
	@Override
	protected BaseFragment getFragment() {
		return new MyCollectFragment();
	}
}
