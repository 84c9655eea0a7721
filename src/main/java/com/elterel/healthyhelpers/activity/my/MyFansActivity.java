/*
 * Screen that hosts a single MyFansFragment, supplied to BaseFragmentActivity by overriding
 * getFragment.
 */
package com.elterel.healthyhelpers.activity.my;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.my.MyFansFragment;

/**
 * 描述：我的粉丝
 */

public class MyFansActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment getFragment() {
        return new MyFansFragment();
    }
}
