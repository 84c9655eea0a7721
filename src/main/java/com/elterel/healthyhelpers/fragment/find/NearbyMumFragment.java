/*
 * Shows a paged, name-searchable list of mums near the user's location. initView starts Baidu
 * location, loads cached rows under "nearby_mum" and attaches the adapter. The first usable fix
 * stores the coordinates in AppSession and launches the first page request, and later fixes only
 * update AppSession. A search from the host activity arrives through getQuryKey, which rebuilds
 * and relaunches the request. Refresh replaces the adapter's list, and each further page appends
 * to it.
 */
package com.elterel.healthyhelpers.fragment.find;

import android.content.Context;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.activity.find.MumDetailActivity;
import com.elterel.healthyhelpers.activity.find.NearbyDoctorActivity;
import com.elterel.healthyhelpers.activity.find.NearbyMumActivity;
import com.elterel.healthyhelpers.adapter.NearbyMumAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.XXApp;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.location.LocationService;
import com.elterel.healthyhelpers.meta.req.QryNearMum;
import com.elterel.healthyhelpers.meta.resp.QryNearMumResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.ArrayList;

/**
 * @Description:附近妈妈。
 */
public class NearbyMumFragment extends BasePageListFragment implements NearbyDoctorActivity.SearchNearListener {
	/**
	 * Null until a search arrives; an empty value sends no name filter.
	 */
	private String key;
	private NearbyMumAdapter mAdapter;
	private NearbyMumActivity mActivity;
	/**
	 * 定位相关
	 */
	private LocationService locationService;
	private BDLocationListener bdLocationListener;
	/**
	 * Stays true until the first usable fix; it decides both the progress dialog in initView and
	 * the one-time initial request.
	 */
	private boolean isFirstLocation = true;

	@Override
	protected BaseRequest initPageRequest() {
		QryNearMum req = new QryNearMum();
		req.setPagenum("1");
		req.setPagesize("20");
		if (!StringUtil.isEmpty(key)) {
			req.setName(key);
		}
		req.setConsulterid(AppSession.getUserid());
		// Read from AppSession when the request is built, so coordinates saved by the location
		// listener are used by this and every later search.
		req.setLatitude(AppSession.getLatitude());
		req.setLongitude(AppSession.getLongitude());
		return req;
	}

	@Override
	protected void initRecyclerView() {
		super.initRecyclerView();
	}

	@Override
	protected void onPageUpdate(Object response) {
		QryNearMumResp resp = (QryNearMumResp) response;
		// Pages after the first are appended to the list, whereas onRefresh replaces it.
		mAdapter.addAll(resp.getList());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRefresh(Object response) {
		super.onRefresh(response);
		QryNearMumResp resp = (QryNearMumResp) response;
		mAdapter.setList(resp.getList());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initView() {
		super.initView();
		startLocation();
		mAdapter = new NearbyMumAdapter(getActivity(), new ArrayList<QryNearMumResp.Response_Body.Mum>());
		// Cached rows fill the list before any network reply arrives.
		readCache(mAdapter, QryNearMumResp.class);
		getRecyclerView().setAdapter(mAdapter);
		mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The position indexes the adapter's current list, and the mum's consulter id is
				// passed under "mumId".
				IntentUtil.sendIntent(getContext(), MumDetailActivity.class, "mumId", mAdapter.getList().get(position).getConsulterid());
			}
		});
		// Posted to run later on the UI thread. mActivity is set only when the host is a
		// NearbyMumActivity, so other hosts never receive search callbacks.
		getRecyclerView().post(new Runnable() {
			@Override
			public void run() {
				if (mActivity != null) {
					mActivity.setSearchNearListener(NearbyMumFragment.this);
				}
			}
		});
		if (isFirstLocation) {
			((BaseActivity)getActivity()).showProgressDialog(false);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof NearbyMumActivity) {
			mActivity = (NearbyMumActivity) context;
		}
	}

	@Override
	public String getCacheKey() {
		return "nearby_mum";
	}

	@Override
	public void getQuryKey(String key) {
		this.key = key;
		// Each search replaces the paging request with a fresh page-1 request that includes the
		// new name.
		resetRequest(initPageRequest());
		launchRequest();
	}

	/**
	 * 开始请求定位
	 */
	protected void startLocation() {
		locationService = XXApp.getInstance().locationService;
		bdLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// Only GPS, network or offline fixes count; other location types close the dialog
				// and skip the request until a fix comes.
				if (null != bdLocation && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType()== BDLocation.TypeOffLineLocation)) {
					dismissProgressDialog();
					AppSession.setLatitude(String.valueOf(bdLocation.getLatitude()));
					AppSession.setLongitude(String.valueOf(bdLocation.getLongitude()));
					// Only the first usable fix triggers a load; later fixes just update the
					// stored coordinates.
					if (isFirstLocation) {
						resetRequest(initPageRequest());
						launchRequest();
					}
					isFirstLocation = false;
				} else {
					// Other location types close the dialog too, so the dialog does not stay open
					// while waiting for a usable fix.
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
		// The location service is assigned only by startLocation, so this guard covers the case
		// where it never ran.
		if (locationService != null) {
			locationService.unregisterListener(bdLocationListener);
			locationService.stop();
		}
		super.onDestroyView();
	}
}
