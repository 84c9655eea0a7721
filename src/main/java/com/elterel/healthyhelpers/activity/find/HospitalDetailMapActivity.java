/*
 * Map-only version of the nearby-hospital screen that focuses on one hospital passed in the Intent
 * under "object". It hides the edit menu item and builds its map fragment from that record.
 */
package com.elterel.healthyhelpers.activity.find;

import android.os.Bundle;
import android.view.Menu;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.fragment.find.NearbyHospitalMapFragment;
import com.elterel.healthyhelpers.meta.resp.QryNearHospitalResp;

public class HospitalDetailMapActivity extends NearbyHospitalActivity{

    private QryNearHospitalResp.Response_Body.Hospital hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so that getMapFragment, if the parent reaches it during
        // setup, already sees the record.
        hospital = (QryNearHospitalResp.Response_Body.Hospital)getIntent().getSerializableExtra("object");
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        hiddenEditMenu();
        return true;
    }

    @Override
    public BaseFragment getMapFragment() {
        return new NearbyHospitalMapFragment(hospital);
    }

}
