/*
 * Shows a merchant's discovery entries as a paged list and opens an entry's service URL in a web
 * page when it is tapped. The merchant id comes from a constructor, either directly or from the
 * first entry of a given list, and it scopes both the request and the cache key. The discovery
 * list is handed to MerchantInfoAdapter, and every update clears or extends that same list and
 * then notifies the adapter. Before the network load, initRecyclerView fills the list from JSON
 * cached under this merchant's key, if any is stored.
 */
package com.elterel.healthyhelpers.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.elterel.base.json.GsonUtil;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.util.ACache;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.adapter.MerchantInfoAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.req.QryDiscovery;
import com.elterel.healthyhelpers.meta.resp.QryDiscoveryResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because the constructors that take arguments keep their state in fields rather
 * than in fragment arguments.
 */
@SuppressLint("ValidFragment")
public class MerchantDiscoveryFragment extends BasePageListFragment {

    /**
     * Passed to the adapter and afterwards only cleared and refilled, never reassigned once
     * initRecyclerView has run.
     */
    private List<QryDiscoveryResp.Response_Body.Discovery> discovery = new ArrayList<>();
    private MerchantInfoAdapter mAdapter;
    private String merchantId;

    public MerchantDiscoveryFragment() {
    }

    public MerchantDiscoveryFragment(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * The list must be non-empty, since the merchant id is taken from its first entry.
     */
    public MerchantDiscoveryFragment(List<QryDiscoveryResp.Response_Body.Discovery> discovery) {
        this.discovery = discovery;
        merchantId = discovery.get(0).getMerchantid();
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts the first network load as soon as the view is set up.
        launchRequest();
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mAdapter = new MerchantInfoAdapter(getActivity(), discovery);
        if (StringUtil.isNotEmpty(getCacheKey())) {
            // Cached JSON for this merchant is parsed and shown before the network answer arrives.
            // A null parse result leaves the list untouched.
            QryDiscoveryResp object = (QryDiscoveryResp) GsonUtil.fromJson(ACache.get().getAsString(getCacheKey()), QryDiscoveryResp.class);
            if (object != null && object instanceof PageTotalParams) {
                discovery.clear();
                discovery.addAll(object.getList());
                mAdapter.notifyDataSetChanged();
            }
        }
        mAdapter.setOnItemClickListener(new MerchantInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the tapped entry's service URL, using the entry's title.
                IntentUtil.sendWebIntent(getContext(), discovery.get(position).getServiceurl(), discovery.get(position).getTitle());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        getRecyclerView().setAdapter(mAdapter);
    }

    @Override
    protected BaseRequest initPageRequest() {
        QryDiscovery req = new QryDiscovery();
        req.setPagenum("1");
        req.setPagesize("20");
        req.setConsulterid(AppSession.getUserid());
        req.setMerchantid(merchantId);
        return req;
    }

    @Override
    protected void onPageUpdate(Object object) {
        // Appends the next page to the shared list and notifies the adapter.
        QryDiscoveryResp resp = (QryDiscoveryResp) object;
        discovery.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryDiscoveryResp resp = (QryDiscoveryResp) object;
        discovery.clear();
        discovery.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getCacheKey() {
        // For merchant id "42" this returns "merchant_discovery_42", so each merchant keeps its
        // own cache entry.
        return "merchant_discovery_" + merchantId;
    }

}
