/*
 * Shows a single hospital record from the "object" extra on the nearby-hospital map, with the edit
 * menu item hidden.
 */
package com.elterel.healthyhelpers.activity.find;

import android.os.Bundle;
import android.view.Menu;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.fragment.find.NearbyHospitalMapFragment;
import com.elterel.healthyhelpers.meta.resp.QryNearHospitalResp;

public class MerchantHospitalMapActivity extends NearbyHospitalActivity{

    private QryNearHospitalResp.Response_Body.Hospital hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that getMapFragment sees the record if the parent
        // builds the first fragment during setup.
        hospital = (QryNearHospitalResp.Response_Body.Hospital)getIntent().getSerializableExtra("object");
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Runs after super, so the parent has already stored the menu before the item is hidden.
        hiddenEditMenu();
        return true;
    }

    @Override
    public BaseFragment getMapFragment() {
        return new NearbyHospitalMapFragment(hospital);
    }

}
