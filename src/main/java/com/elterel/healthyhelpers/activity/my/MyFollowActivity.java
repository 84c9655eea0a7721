/*
 * Screen that hosts a single MyFollowFragment, supplied to BaseFragmentActivity by overriding
 * getFragment.
 */
package com.elterel.healthyhelpers.activity.my;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.my.MyFollowFragment;

/**
 * 描述：我的关注
 */

public class MyFollowActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment getFragment() {
        return new MyFollowFragment();
    }
}
