/*
 * Shows a MyChildFragment through the BaseFragmentActivity shell and logs a warning whenever
 * getFragment builds it.
 */
package com.elterel.healthyhelpers.activity.my;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.my.MyChildFragment;

/**
 * 我的宝宝列表
 */
public class MyBabyActivity extends BaseFragmentActivity {
    /**
     * MyBabyInfoActivity compares its "baby" extra with this value to choose between
     * ActivityManage.clearActivity and just finishing.
     */
    public static final String TYPE_SELECT_BABY = "select_baby";
    @Override
    protected BaseFragment getFragment() {
        LogUtil.w("IIIIIIIII","getChildrenFragment");
        return new MyChildFragment();
    }
}
