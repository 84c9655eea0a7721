/*
 * Lists doctors near the user, paged, optionally filtered by a name typed into the host
 * `NearbyDoctorActivity`. The first request waits for a location fix: the location listener stores
 * latitude and longitude in `AppSession`, which `initPageRequest` reads, then builds and starts
 * the request. Search keys arrive through `getQuryKey`, which rebuilds the request with the new
 * name. The location listener is registered in `initView` and removed, with the service stopped,
 * in `onDestroyView`.
 */
package com.elterel.healthyhelpers.fragment.find;

import android.content.Context;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.activity.find.DoctorDetailActivity;
import com.elterel.healthyhelpers.activity.find.NearbyDoctorActivity;
import com.elterel.healthyhelpers.adapter.NearbyDoctorAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.XXApp;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.location.LocationService;
import com.elterel.healthyhelpers.meta.req.QryNearDoctor;
import com.elterel.healthyhelpers.meta.resp.QryNearDoctorResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.ArrayList;

/***
 * 附近医生列表
 */
public class NearbyDoctorFragment extends BasePageListFragment implements NearbyDoctorActivity.SearchNearListener{

    /**
     * The application-wide service from `XXApp`; this fragment stops it when its view goes away.
     */
    private LocationService locationService;

    /**
     * 定位监听
     */
    private BDLocationListener bdLocationListener;
    private NearbyDoctorAdapter mAdapter;
    /**
     * Empty means no name filter is sent.
     */
    private String key = "";
    private NearbyDoctorActivity mNearActivity;

    // 第一次定位
    private boolean isFirstLocation = true;

    @Override
    protected BaseRequest initPageRequest() {
        // Always asks for page 1 with 20 items; coordinates come from whatever fix was last stored
        // in `AppSession`.
        QryNearDoctor req = new QryNearDoctor();
        req.setPagenum("1");
        req.setPagesize("20");
        if (StringUtil.isNotEmpty(key)){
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
        mAdapter = new NearbyDoctorAdapter(getActivity(), new ArrayList<>());
        // Fills the adapter from the "nearby_doctor" cache before any network reply.
        readCache(mAdapter, QryNearDoctorResp.class);
        getRecyclerView().setAdapter(mAdapter);
        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the clicked doctor object to the detail screen under the "object" extra.
                IntentUtil.sendIntent(getContext(), DoctorDetailActivity.class, "object", (Object) mAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryNearDoctorResp resp = (QryNearDoctorResp) object;
        mAdapter.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryNearDoctorResp resp = (QryNearDoctorResp) object;
        // A refresh replaces the whole list, while `onPageUpdate` appends to it.
        mAdapter.clear();
        mAdapter.setList(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        super.initView();

        startLocation();

        // Posted so that the listener is registered after the current layout pass; `mNearActivity`
        // is set only when `onAttach` saw a `NearbyDoctorActivity`.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                if (mNearActivity != null){
                    LogUtil.w("IIIIIIIIII","mNearActivity is not null!!");
                    mNearActivity.setSearchNearListener(NearbyDoctorFragment.this);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NearbyDoctorActivity){
            mNearActivity = (NearbyDoctorActivity)context;
        }
    }

    @Override
    public String getCacheKey() {
        return "nearby_doctor";
    }

    @Override
    public void getQuryKey(String quryKey) {
        // The request is rebuilt because `initPageRequest` reads `key` only when it is called.
        this.key = quryKey;
        resetRequest(initPageRequest());
        launchRequest();
    }

    protected void startLocation(){
        // The blocking progress dialog is shown only until the first good fix; the host must be a
        // `BaseActivity`.
        if (isFirstLocation) {
            ((BaseActivity) getActivity()).showProgressDialog(false);
        }
        locationService = XXApp.getInstance().locationService;
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Only GPS, network and offline fixes count. Other result types close the dialog
                // and leave the coordinates unchanged; a later fix still loads the list.
                if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)){
                    dismissProgressDialog();
                    AppSession.setLatitude(String.valueOf(bdLocation.getLatitude()));
                    AppSession.setLongitude(String.valueOf(bdLocation.getLongitude()));
                    // Only the first good fix loads the list; later fixes just update the stored
                    // coordinates for the next request, such as a search.
                    if (isFirstLocation) {
                        resetRequest(initPageRequest());
                        launchRequest();
                    }
                    isFirstLocation = false;
                } else {
                    dismissProgressDialog();
                }
            }
        };
        locationService.registerListener(bdLocationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    public void onDestroyView() {

        // Null until `startLocation` has run.
        if (locationService != null) {
            locationService.unregisterListener(bdLocationListener);
            locationService.stop();
        }
        super.onDestroyView();
    }
}
