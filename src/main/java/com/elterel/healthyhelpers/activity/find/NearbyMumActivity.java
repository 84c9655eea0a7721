/*
 * Reuses the nearby-doctor screen, supplying a NearbyMumFragment as its content and a search hint
 * that asks for a mom's nickname.
 */
package com.elterel.healthyhelpers.activity.find;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.fragment.find.NearbyMumFragment;

public class NearbyMumActivity extends NearbyDoctorActivity {

    @Override
    protected BaseFragment getFragment() {
        return new NearbyMumFragment();
    }

    @Override
    public String getHintText() {
        return getResources().getString(R.string.please_input_mom_nickname);
    }

}
