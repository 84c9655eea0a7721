/*
 * Reuses MyBabyActivity with a MyChildFragmentNew as its content, logging the same warning
 * whenever getFragment builds the fragment.
 */
package com.elterel.healthyhelpers.activity.my;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.fragment.my.MyChildFragmentNew;

public class MyBabyActivityNew extends MyBabyActivity {

    @Override
    protected BaseFragment getFragment() {
        LogUtil.w("IIIIIIIII", "getChildrenFragment");
        return new MyChildFragmentNew();
    }
}
