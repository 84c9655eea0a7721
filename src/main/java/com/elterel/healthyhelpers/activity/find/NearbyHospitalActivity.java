/*
 * Hospital version of the nearby-merchant screen. It uses the doctor layout, starts on the
 * hospital map, and switches between the map and the NearbyHospitalFragment list from the toolbar
 * menu. It binds no sliding panel, so the parent's back-key handler simply finishes the activity.
 */
package com.elterel.healthyhelpers.activity.find;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.FragmentUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.fragment.find.NearbyHospitalFragment;
import com.elterel.healthyhelpers.fragment.find.NearbyHospitalMapFragment;

public class NearbyHospitalActivity extends NearbyMerchantActivity {

    @Override
    protected int getLayoutId(){
        return R.layout.near_doctor_activity;
    }

    /**
     * The content fragment is placed by initView instead.
     */
    protected BaseFragment getFragment() {
        return null;
    }

    /**
     * This replaces the parent's initView without calling super, so the sliding layout is never
     * looked up and getSlidingLayout returns null here.
     */
    @Override
    protected void initView() {
        initFloatingSearchView();
        mFlMain = (FrameLayout) findViewById(R.id.fl_main);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        changeFlMargin(0);
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // When leaving the map, the icon becomes ic_map, the list is shown with a 56dp top
                // margin and the search view appears. When returning, the margin goes back to 0
                // and search is hidden.
                menu.getItem(0).setIcon(isMap ? R.drawable.ic_map : R.drawable.ic_list);
                changeFlMargin(isMap ? 56 : 0);
                FragmentUtil.setFragment(NearbyHospitalActivity.this, R.id.fl_main, isMap ? new NearbyHospitalFragment() : getMapFragment());
                getFloatingSearchView().setVisibility(isMap ? View.VISIBLE : View.GONE);
                isMap = !isMap;
                return false;
            }
        });
        // The detail map screens override getMapFragment, so this first fragment can be focused on
        // one record.
        FragmentUtil.setFragment(this, R.id.fl_main, getMapFragment());
    }

    @Override
    public BaseFragment getMapFragment() {
        return new NearbyHospitalMapFragment();
    }

    @Override
    public String getHintText(){
        return getResources().getString(R.string.please_input_hospital_name);
    }
}
