/*
 * Map-only view of a single merchant passed under "object". It reuses the nearby-merchant screen,
 * hides the edit menu item after the parent has set up the menu, and builds its map fragment from
 * the record.
 */
package com.elterel.healthyhelpers.activity.find;

import android.os.Bundle;
import android.view.Menu;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.fragment.find.NearbyMerchantMapFragment;
import com.elterel.healthyhelpers.meta.resp.QryMerchantResp;

public class MerchantDetailMapActivity extends NearbyMerchantActivity{

    private QryMerchantResp.Response_Body.Merchant merchant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Taken from the Intent before super.onCreate, so the field is set before any parent setup
        // asks getMapFragment for a fragment.
        merchant = (QryMerchantResp.Response_Body.Merchant)getIntent().getSerializableExtra("object");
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
        return new NearbyMerchantMapFragment(merchant);
    }

}
