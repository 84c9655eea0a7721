/*
 * Screen for changing the expected date: it builds SetExpectedDateFrag and copies the launching
 * intent's "ChildInfo" serializable into the fragment's arguments under the same key.
 */
package com.elterel.healthyhelpers.activity.my;

import android.os.Bundle;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.my.SetExpectedDateFrag;

/**
 * 修改预产期
 */

public class SetExpectedDateActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment getFragment() {
        SetExpectedDateFrag frag = new SetExpectedDateFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildInfo", getIntent().getSerializableExtra("ChildInfo"));
        frag.setArguments(bundle);
        return frag;
    }
}
