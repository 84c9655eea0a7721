/*
 * Reuses MyBabyActivity but supplies a MyChildFragmentInConsultQuestion from getFragment, keeping
 * the same warning log and the inherited TYPE_SELECT_BABY constant.
 */
package com.elterel.healthyhelpers.activity.my;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.fragment.my.MyChildFragmentInConsultQuestion;

public class MyBabyActivityInConsultQuestion extends MyBabyActivity {

    @Override
    protected BaseFragment getFragment() {
        LogUtil.w("IIIIIIIII", "getChildrenFragment");
        return new MyChildFragmentInConsultQuestion();
    }
}
