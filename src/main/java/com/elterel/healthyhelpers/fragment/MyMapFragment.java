/*
 * Sets the map to zoom level 15 and asks the app-wide location service for a fix. On the first
 * usable fix it stops the service, stores the coordinates in AppSession, centres the map on the
 * position with a location icon, and passes the position to doQryNearby. mMapView is assigned in
 * initView, and the lifecycle overrides forward to it. onDestroyView detaches the listener from
 * the shared service.
 */
package com.elterel.healthyhelpers.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.XXApp;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.location.LocationService;
import com.elterel.healthyhelpers.util.BaiduMapUtil;

/**
 * 地图页基类：定位一次，把自己的位置标在地图中心，再交给 doQryNearby 查询附近的点。
 */
public class MyMapFragment extends BaseFragment {

    /**
     * Map host view; the fragment's resume, pause and destroy-view callbacks are passed on to it.
     */
    protected MapView mMapView;
    protected BaiduMap mBaiduMap;
    protected MapStatusUpdate mMapStatusUpdate;
    /**
     * Shared through the application object; the listener is kept so onDestroyView can unregister
     * the same instance.
     */
    private LocationService locationService;
    private BDLocationListener bdLocationListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_map;
    }

    @Override
    protected void initView() {
        mMapView = (MapView) getView().findViewById(R.id.mv_map);
        mBaiduMap = mMapView.getMap();
        // Zoom is applied before any fix arrives, so the map already has its scale when it is
        // centred later.
        mMapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        startLocation();
    }

    /**
     * 定位完成：关闭等待框；子类在此发起附近的查询
     */
    protected void doQryNearby(LatLng ll) {
        dismissProgressDialog();
    }

    private void startLocation() {
        ((BaseActivity) getActivity()).showProgressDialog(false);
        // The service belongs to the application, not this fragment, so anything registered here
        // must be removed in onDestroyView.
        locationService = XXApp.getInstance().locationService;
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 只认 GPS、网络、离线定位结果；其它结果关掉等待框，继续等定位
                if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                        && location.getLocType() != BDLocation.TypeNetWorkLocation
                        && location.getLocType() != BDLocation.TypeOffLineLocation)) {
                    dismissProgressDialog();
                    return;
                }
                // Stopping at the first accepted fix makes this a one-shot request: later
                // callbacks do not move the map or rerun the query.
                locationService.stop();
                // Coordinates are kept in the session as decimal strings; for example, a latitude
                // of 22.54 is stored as "22.54".
                AppSession.setLatitude(String.valueOf(location.getLatitude()));
                AppSession.setLongitude(String.valueOf(location.getLongitude()));
                BaiduMapUtil.showMapByLocation(mBaiduMap, location, R.drawable.icon_location);
                doQryNearby(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        };
        locationService.registerListener(bdLocationListener);
        // The default options are set right before start, so this request uses them whatever was
        // set on the service earlier.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // Pausing runs in the reverse order of onResume: the map first, then the fragment.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before stopping, so the shared service no longer holds this
        // fragment's callback once its view is gone.
        locationService.unregisterListener(bdLocationListener);
        locationService.stop();
        mMapView.onDestroy();
        super.onDestroyView();
    }
}
