/*
 * Reuses the identity chooser but hides the become-pregnant option and uses a separate request
 * code.
 */
package com.elterel.healthyhelpers.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.elterel.healthyhelpers.R;

@SuppressLint("ValidFragment")
public class ChooseBabyInFrag extends com.elterel.healthyhelpers.fragment.ChooseIdentityFrag {

    @Override
    public void initView() {
        super.initView();
        getView().findViewById(R.id.btn_become_pregnant).setVisibility(View.GONE);
    }

    @Override
    protected int getRequestCode() {
        // 999 - 1 = 998, so results meant for the parent class's code are ignored here.
        return super.getRequestCode() - 1;
    }
}
