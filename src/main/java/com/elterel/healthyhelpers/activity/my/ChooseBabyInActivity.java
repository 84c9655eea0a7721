/*
 * Shows a ChooseBabyInFrag through the BaseFragmentActivity shell, which asks getFragment for its
 * content. onCreate also registers the activity with ActivityManage once the base class has
 * finished its setup.
 */
package com.elterel.healthyhelpers.activity.my;

import android.os.Bundle;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.ChooseBabyInFrag;
import com.elterel.healthyhelpers.util.ActivityManage;

public class ChooseBabyInActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManage.addActivity(this);
    }

    @Override
    protected BaseFragment getFragment() {
        return new ChooseBabyInFrag();
    }
}
