/*
 * Shows a paged list of hospitals near the location stored in AppSession, optionally filtered by a
 * name typed into the host activity's search. initView defers two steps with a posted block: it
 * registers this fragment as the activity's search listener, then it launches the first request.
 * The base class sends the request that initPageRequest builds and hands the results back to
 * onRefresh, which replaces the adapter list, or to onPageUpdate, which appends to it. A new
 * search comes in through getQuryKey, which rebuilds the request and relaunches it.
 */
package com.elterel.healthyhelpers.fragment.find;

import android.content.Context;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.activity.find.HospitalDetailActivity;
import com.elterel.healthyhelpers.activity.find.NearbyDoctorActivity;
import com.elterel.healthyhelpers.activity.find.NearbyHospitalActivity;
import com.elterel.healthyhelpers.adapter.NearbyHospitalAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.req.QryNearHospital;
import com.elterel.healthyhelpers.meta.resp.QryNearHospitalResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.ArrayList;

public class NearbyHospitalFragment extends BasePageListFragment implements NearbyDoctorActivity.SearchNearListener {

    /**
     * An empty key means no name filter, because initPageRequest adds the name only when the key
     * is non-empty.
     */
    private String key = "";

    private NearbyHospitalActivity mActivity;
    private NearbyHospitalAdapter mAdapter;

    @Override
    protected BaseRequest initPageRequest() {
        // The request is built at page "1" with page size "20" and query type "1", so each rebuild
        // starts from the first page.
        QryNearHospital req = new QryNearHospital();
        req.setPagenum("1");
        req.setPagesize("20");
        req.setQrytype("1");
        if (!StringUtil.isEmpty(key)){
            req.setName(key);
        }
        req.setConsulterid(AppSession.getUserid());
        req.setLatitude(AppSession.getLatitude());
        req.setLongitude(AppSession.getLongitude());
        return req;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        mAdapter = new NearbyHospitalAdapter(getActivity(), new ArrayList<QryNearHospitalResp.Response_Body.Hospital>());
        readCache(mAdapter, QryNearHospitalResp.class);
        getRecyclerView().setAdapter(mAdapter);

        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped hospital is passed under the extra key "object", so the detail
                // activity must read that same key.
                IntentUtil.sendIntent(getContext(), HospitalDetailActivity.class,
                        "object", (Object) mAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void onPageUpdate(Object object) {
        QryNearHospitalResp resp = (QryNearHospitalResp) object;
        // Later pages are appended to the list; onRefresh replaces it instead.
        mAdapter.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryNearHospitalResp resp = (QryNearHospitalResp) object;
        mAdapter.setList(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        super.initView();

        // The block is posted so it runs after the current main-thread work; onAttach has already
        // set mActivity by then.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    mActivity.setSearchNearListener(NearbyHospitalFragment.this);
                }
                launchRequest();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set only when the host is NearbyHospitalActivity; with any other host it
        // stays null, and searches never reach this fragment.
        if (context instanceof NearbyHospitalActivity) {
            mActivity = (NearbyHospitalActivity) context;
        }

    }

    @Override
    public String getCacheKey() {
        // This key keeps the hospital cache separate from the merchant list's "nearby_merchant".
        return "nearby_hospital";
    }

    @Override
    public void getQuryKey(String key) {
        // The key is stored first because initPageRequest reads this field, and resetRequest swaps
        // in the rebuilt page-1 request before it is launched.
        this.key = key;
        resetRequest(initPageRequest());
        launchRequest();
    }

}
