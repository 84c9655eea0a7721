/*
 * Shows a ChooseIdentityFrag through the BaseFragmentActivity shell and keeps the user on it: the
 * toolbar loses its navigation icon after the base onCreate, and the back key only shows a toast.
 */
package com.elterel.healthyhelpers.activity.my;

import android.os.Bundle;
import android.view.KeyEvent;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.CustomToast;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.ChooseIdentityFrag;

public class ChooseIdentityActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(null);
    }

    @Override
    protected BaseFragment getFragment() {
        return new ChooseIdentityFrag();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity stays open; every other key
        // keeps its default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            CustomToast.longShow("请选择状态");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
