/*
 * Subclass of MyBabyActivity whose getFragment logs a warning and returns MyMomFragmentNew, the
 * only behaviour it overrides.
 */
package com.elterel.healthyhelpers.activity.my;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.fragment.my.MyMomFragmentNew;

public class MyMomActivityNew extends MyBabyActivity {
	@Override
	protected BaseFragment getFragment() {
		LogUtil.w("IIIIIIIII", "getChildrenFragment");
		return new MyMomFragmentNew();
	}
}
