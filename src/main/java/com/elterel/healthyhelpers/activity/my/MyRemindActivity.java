/*
 * Reminder screen that hosts a single MyRemindFragment, returned to BaseFragmentActivity from
 * getFragment.
 */
package com.elterel.healthyhelpers.activity.my;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.my.MyRemindFragment;

/**
 * 
 * 描述：我的提醒
 */

public class MyRemindActivity extends BaseFragmentActivity{

	@Override
	protected BaseFragment getFragment() {
		return new MyRemindFragment();
	}

}
