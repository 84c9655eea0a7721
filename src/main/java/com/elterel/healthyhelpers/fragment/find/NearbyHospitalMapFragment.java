/*
 * Puts hospitals on a Baidu map in one of two modes. When the fragment is built with a single
 * hospital, doQryNearby marks only that hospital and moves the camera to it, with no network call.
 * Otherwise doQryNearby sends a nearby-hospital query for the given location, and the callback
 * drops one marker per returned hospital. mapLat links each marker position back to its hospital,
 * so a marker click can fill a popup and open the detail screen for that record. Both doMark
 * overloads clear the map before drawing.
 */
package com.elterel.healthyhelpers.fragment.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.find.HospitalDetailActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.bean.MapPointModel;
import com.elterel.healthyhelpers.fragment.MyMapFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QryNearHospital;
import com.elterel.healthyhelpers.meta.resp.QryNearHospitalResp;
import com.elterel.healthyhelpers.util.BaiduMapUtil;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.widget.MapPopupView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class NearbyHospitalMapFragment extends MyMapFragment {

    /**
     * Lookups depend on marker.getPosition() equalling the LatLng built in doMark. Two hospitals
     * with identical coordinates share one key, and the later one replaces the earlier.
     */
    private Map<LatLng,QryNearHospitalResp.Response_Body.Hospital> mapLat = new HashMap<>();
    private QryNearHospitalResp.Response_Body.Hospital hospital;

    @Override
    protected void doQryNearby(LatLng ll) {
        // In single-hospital mode no request is sent, so the progress dialog is dismissed here and
        // the stored hospital is marked directly.
        if (hospital != null) {
            dismissProgressDialog();
            doMark(hospital);
        } else {
            super.doQryNearby(ll);
            QryNearHospital req = new QryNearHospital();
            // Page number, page size and query type are all sent as "0" here, unlike the list
            // screen's "1", "20" and "1".
            req.setPagenum("0");
            req.setPagesize("0");
            req.setQrytype("0");
            req.setConsulterid(AppSession.getUserid());
            // The coordinates come from the ll argument, not from the session location used by the
            // list fragment.
            req.setLatitude(String.valueOf(ll.latitude));
            req.setLongitude(String.valueOf(ll.longitude));
            doRequest(req, new QryNearHospitalCallback(getContext()));
        }
    }

    /**
     * The no-argument constructor leaves hospital null, which makes doQryNearby take the
     * nearby-query path.
     */
    public NearbyHospitalMapFragment() {
    }

    /**
     * desc: 添加机构地址  为其marker -- 用法
     */
    @SuppressLint("ValidFragment")
    public NearbyHospitalMapFragment(QryNearHospitalResp.Response_Body.Hospital hospital) {
        // A non-null hospital switches doQryNearby to single-marker mode.
        this.hospital = hospital;
    }

    @Override
    protected void initView() {
        super.initView();

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // The popup model is filled from the hospital mapped to the clicked marker's
                // position.
                MapPointModel custlist = new MapPointModel();
                custlist.setName(mapLat.get(marker.getPosition()).getHosname());
                custlist.setName(mapLat.get(marker.getPosition()).getAddress());
                final MapPopupView view = new MapPopupView(getActivity());
                view.initPopupInfo(custlist);
                view.setPopupListener(new com.elterel.healthyhelpers.widget.MapPopupView.MapPopupListener() {

                    @Override
                    public void setCheckinListener(MapPointModel custlist) {
                        // The hospital is looked up again when the popup action fires and is sent
                        // under the same "object" extra key as the list screen.
                        IntentUtil.sendIntent(getContext(), HospitalDetailActivity.class, "object", (Object) mapLat.get(marker.getPosition()));
                    }
                });
                // The marker icon is decoded only to read its height; the negated height is passed
                // as the offset to createInfoWindow.
                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_marker);
                InfoWindow infoWindow = BaiduMapUtil.createInfoWindow(view, marker.getPosition(), -bitmap.getHeight(), null);
                mBaiduMap.showInfoWindow(infoWindow);
                return false;
            }
        });
    }

    private class QryNearHospitalCallback extends ApiCallback<QryNearHospitalResp> {

        public QryNearHospitalCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
           // The outer class is named explicitly to reach the Response overload of doMark from
           // this inner callback.
           NearbyHospitalMapFragment.this.doMark(response);
        }
    }

    private void doMark(Response response) {
        QryNearHospitalResp resp = (QryNearHospitalResp) response.body();

        // Clearing removes any earlier markers before the new results are drawn.
        mBaiduMap.clear();

        for (QryNearHospitalResp.Response_Body.Hospital doctor : resp.getList()) {
            // The latitude and longitude strings are parsed with Double.valueOf, so a null or
            // non-numeric value throws here.
            LatLng latLng = new LatLng(Double.valueOf(doctor.getLatitude()), Double.valueOf(doctor.getLongitude()));
            mapLat.put(latLng, doctor);
            mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker)));
        }
    }

    private void doMark(QryNearHospitalResp.Response_Body.Hospital hospital) {
        mBaiduMap.clear();

        LatLng latLng = new LatLng(Double.valueOf(hospital.getLatitude()), Double.valueOf(hospital.getLongitude()));
        mapLat.put(latLng, hospital);
        mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker)));

        // Only single-hospital mode moves the camera; nearby mode leaves the view where it is.
        mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

}
