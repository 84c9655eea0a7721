/*
 * Shows a MerchantMessageFragment as the single content of the BaseFragmentActivity shell, which
 * calls getFragment to obtain it.
 */
package com.elterel.healthyhelpers.activity.my;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.my.MerchantMessageFragment;

public class MerchantMessageActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment getFragment() {
        return new MerchantMessageFragment();
    }
}
