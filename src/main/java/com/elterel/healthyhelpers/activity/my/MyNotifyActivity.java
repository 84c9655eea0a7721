/*
 * Notification screen that hosts a single MyNotifyFrag, returned to BaseFragmentActivity from
 * getFragment.
 */
package com.elterel.healthyhelpers.activity.my;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.my.MyNotifyFrag;

/**
 * 我的通知
 */

public class MyNotifyActivity extends BaseFragmentActivity{
	@Override
	protected BaseFragment getFragment() {
		return new MyNotifyFrag();
	}
}
