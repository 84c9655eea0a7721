/*
 * Shows merchants as markers on a Baidu map and lets the user open one merchant's discoveries and
 * start a chat with it. When the fragment is built with a merchant, doQryNearby marks only that
 * merchant and pans to it. Otherwise it uses the located point to request nearby merchants, and
 * QryMerchantCallback marks each of them. A marker tap finds its merchant in mapLat, fills the
 * sliding panel, builds the adapter with a placeholder row and requests discoveries that
 * QryDiscoveryCallback fills in. A chat tap that needs login sets mPendingChat, and the LoginEvent
 * subscriber (registered in onCreate, unregistered in onDestroy) resumes it.
 */
package com.elterel.healthyhelpers.fragment.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.find.NearbyMerchantActivity;
import com.elterel.healthyhelpers.adapter.MerchantInfoAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.fragment.MyMapFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QryDiscovery;
import com.elterel.healthyhelpers.meta.req.QryMerchant;
import com.elterel.healthyhelpers.meta.resp.QryDiscoveryResp;
import com.elterel.healthyhelpers.meta.resp.QryMerchantResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.widget.HeadView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

@SuppressLint("ValidFragment")
public class NearbyMerchantMapFragment extends MyMapFragment {
	private HeadView mHvAvatar;
	private TextView mTvMerchant;
	private TextView mTvDistance;
	private RecyclerView mRvDiscovery;
	private QryMerchantResp.Response_Body.Merchant mMerchant;
	private List<QryDiscoveryResp.Response_Body.Discovery> discovery = new ArrayList<>();
	private MerchantInfoAdapter mAdapter;
	/**
	 * Marker taps look up their merchant here by marker position. Both doMark overloads add
	 * entries, and nothing removes them, even when the map overlays are cleared.
	 */
	private Map<LatLng, QryMerchantResp.Response_Body.Merchant> mapLat = new HashMap<>();
	/**
	 * True after a chat tap that had to wait for login; onLoginEvent consumes it only for the
	 * merchant-chat action code.
	 */
	private boolean mPendingChat = false;

	public NearbyMerchantMapFragment() {
	}

	/**
	 * With a merchant given, doQryNearby sends no query and shows just this merchant.
	 */
	public NearbyMerchantMapFragment(QryMerchantResp.Response_Body.Merchant merchant) {
		super();
		mMerchant = merchant;
	}

	@Override
	protected void doQryNearby(LatLng point) {
		if (mMerchant == null) {
			super.doQryNearby(point);
			// 根据定位信息去查询附近的商家
			QryMerchant req = new QryMerchant();
			req.setPagenum("0");
			req.setPagesize("0");
			req.setQrytype("0");
			req.setConsulterid(AppSession.getUserid());
			req.setLatitude(String.valueOf(point.latitude));
			req.setLongitude(String.valueOf(point.longitude));
			doRequest(req, new QryMerchantCallback(getContext()));
		} else {
			// No request is sent in this branch, so the progress dialog is closed directly.
			dismissProgressDialog();
			doMark(mMerchant);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mHvAvatar = (HeadView) getActivity().findViewById(R.id.hv_avatar);
		mTvMerchant = (TextView) getActivity().findViewById(R.id.tv_merchant);
		mTvDistance = (TextView) getActivity().findViewById(R.id.tv_distance);
		mRvDiscovery = (RecyclerView) getActivity().findViewById(R.id.rv_discovery);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				((NearbyMerchantActivity) getActivity()).getSlidingLayout().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				// The selected merchant is replaced here, and onlineService and the pending chat
				// later read it.
				mMerchant = mapLat.get(marker.getPosition());
				// 发送商家发现请求
				doQryDiscoveryReq(mMerchant.getMerchantid());
				mHvAvatar.setHeadImage(getContext(), mMerchant.getCover(), 1, R.drawable.icon_photo_default);
				mTvMerchant.setText(mMerchant.getMername());
				mTvDistance.setText("距您约" + mMerchant.getDistance());
				// 第一项用空数据来占位，mRvDiscovery为竖直的RecyclerView
				discovery.clear();
				// Row 0 is a null placeholder, so real discoveries start at index 1; the adapter
				// also gets the merchant for that first row.
				discovery.add(null);
				mAdapter = new MerchantInfoAdapter(getActivity(), discovery, mMerchant);
				mRvDiscovery.setHasFixedSize(true);
				mRvDiscovery.setLayoutManager(new LinearLayoutManager(getActivity()));
				mRvDiscovery.setAdapter(mAdapter);
				mAdapter.setOnItemClickListener(new MerchantInfoAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// With only the placeholder present, clicks do nothing; with [null, A, B],
						// position 1 opens A's service URL titled with A's title.
						if (discovery.size() > 1) {
							IntentUtil.sendWebIntent(getContext(), discovery.get(position).getServiceurl(),
									discovery.get(position).getTitle());
						}
					}

					@Override
					public void onItemLongClick(View view, int position) {

					}
				});
				mAdapter.setOnlineServiceOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// If login is not needed the chat opens at once; otherwise the pending
						// flag waits for a LoginEvent with ACTION_CODE_MY_MERCHANT_CHAT.
						if (PermissionManager.isNotNeedLogin(getActivity(), LoginEvent.ACTION_CODE_MY_MERCHANT_CHAT, "")) {
							onlineService();
						} else {
							mPendingChat = true;
						}
					}
				});
				return false;
			}
		});

	}

	/**
	 * 商家信息，发起聊天
	 */
	private void onlineService() {
		// Builds the chat target from the current user and the currently selected mMerchant.
		ConsultObject mObject = new ConsultObject();
		mObject.setConsultuserid(AppSession.getUserid());
		mObject.setMerchantid(mMerchant.getMerchantid());
		mObject.setServuserheadpic(mMerchant.getCover());
		ChatUtil.toChatDirection(getActivity(), "", mObject);
	}

	/**
	 * 批量标注
	 */
	private void doMark(Response<QryMerchantResp> response) {
		QryMerchantResp resp = response.body();
		// Clearing removes old markers, but mapLat keeps earlier merchants, so a stale position
		// could still resolve.
		mBaiduMap.clear();
		Iterator<QryMerchantResp.Response_Body.Merchant> iterator = resp.getList().iterator();

		while (iterator.hasNext()) {
			QryMerchantResp.Response_Body.Merchant merchant = iterator.next();

			// 地图标注中定位商家的经纬度
			LatLng point = new LatLng(Double.valueOf(merchant.getLatitude()), Double.valueOf(merchant.getLongitude()));
			mapLat.put(point, merchant);
			// 根据Actionflag显示地图上的图标
			if ("1".equals(merchant.getActionflag())) {
				// 在地图上定位商家
				OverlayOptions option = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_new_actions));
				mBaiduMap.addOverlay(option);
			}
			OverlayOptions option = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
			mBaiduMap.addOverlay(option);
		}
	}

	/**
	 * 单个标注并移动地图到该商家
	 */
	private void doMark(QryMerchantResp.Response_Body.Merchant merchant) {
		// Marks the merchant the same way as the batch overload, then animates the camera to it.
		mBaiduMap.clear();
		// 地图标注中定位商家的经纬度
		LatLng point = new LatLng(Double.valueOf(merchant.getLatitude()), Double.valueOf(merchant.getLongitude()));
		mapLat.put(point, merchant);
		// 根据Actionflag显示地图上的图标
		if ("1".equals(merchant.getActionflag())) {
			// 在地图上定位商家
			OverlayOptions option = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_new_actions));
			mBaiduMap.addOverlay(option);
		}
		OverlayOptions option = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
		mBaiduMap.addOverlay(option);
		// Kept in the inherited mMapStatusUpdate field, so the base class sees the latest target.
		mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
	}

	/**
	 * 附近商家服务——请求商家信息
	 */
	private void doQryDiscoveryReq(String merchantId) {
		QryDiscovery req = new QryDiscovery();
		// Only the first page of up to 20 discoveries is requested; no later pages are fetched
		// here.
		req.setPagenum("1");
		req.setPagesize("20");
		req.setConsulterid(AppSession.getUserid());
		req.setMerchantid(merchantId);
		doRequest(req, new QryDiscoveryCallback(getContext()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so no login events reach a destroyed fragment.
		EventBus.getDefault().unregister(this);
		((NearbyMerchantActivity) getActivity()).getSlidingLayout().setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginEvent(LoginEvent event) {
		switch (event.getEventCode()) {
		case LoginEvent.ACTION_CODE_MY_MERCHANT_CHAT:
			// The merchant check keeps a login that arrives before any marker was chosen from
			// opening a chat.
			if (mPendingChat && mMerchant != null) {
				mPendingChat = false;
				onlineService();
			}
			break;
		default:
			break;
		}
	}

	// 商家发现回调
	private class QryDiscoveryCallback extends ApiCallback<QryDiscoveryResp> {
		public QryDiscoveryCallback(Context activity) {
			super(activity);
		}

		@Override
		public void onResponseSuccess(Response<QryDiscoveryResp> response) {
			super.onResponseSuccess(response);
			QryDiscoveryResp resp = response.body();
			discovery.clear();
			// The placeholder is re-added first, so the list keeps the same layout as in the
			// marker handler: row 0 is the header and discoveries follow.
			discovery.add(null);
			discovery.addAll(resp.getList());
			mAdapter.notifyDataSetChanged();
		}
	}

	// 查询周边商家回调
	private class QryMerchantCallback extends ApiCallback<QryMerchantResp> {
		public QryMerchantCallback(Context activity) {
			super(activity);
		}

		@Override
		public void onResponseSuccess(Response<QryMerchantResp> response) {
			super.onResponseSuccess(response);
			// Marks every merchant in the response with the batch doMark overload.
			doMark(response);
		}
	}

}
