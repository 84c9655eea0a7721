/*
 * Hosts MerchantDiscoveryFragment and takes its input from the Intent: a serialized discovery list
 * under "discovery" when present, otherwise the "merchantId" string.
 */
package com.elterel.healthyhelpers.activity.find;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.MerchantDiscoveryFragment;
import com.elterel.healthyhelpers.meta.resp.QryDiscoveryResp;

import java.util.List;

public class MerchantDiscoveryActivity extends BaseFragmentActivity{

    private List<QryDiscoveryResp.Response_Body.Discovery> discovery;
    private String merchantId;

    @Override
    protected BaseFragment getFragment() {
        discovery = (List<QryDiscoveryResp.Response_Body.Discovery>)getIntent().getSerializableExtra("discovery");
        merchantId = getIntent().getStringExtra("merchantId");
        // A non-null list wins even if a merchant id was also sent; with neither extra, the
        // fragment receives a null id.
        return discovery != null?new MerchantDiscoveryFragment(discovery):new MerchantDiscoveryFragment(merchantId);
    }
}
