/*
 * Screen that supplies a new RaiseCourseFragment through BaseFragmentActivity's getFragment hook.
 */
package com.elterel.healthyhelpers.activity;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.RaiseCourseFragment;

public class RaiseCourseActivity extends BaseFragmentActivity {
	@Override
	protected BaseFragment getFragment() {
		return new RaiseCourseFragment();
	}
}
