/*
 * Shows a paged list of merchants near the session location, with an optional name filter pushed
 * in by the host activity through getQuryKey. The request, refresh and append flow matches the
 * hospital list. This fragment also creates its adapter over its own list inside initView and
 * listens on EventBus for a login event that asks the adapter to continue to chat.
 */
package com.elterel.healthyhelpers.fragment.find;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.activity.find.MerchantDetailActivity;
import com.elterel.healthyhelpers.activity.find.NearbyDoctorActivity;
import com.elterel.healthyhelpers.activity.find.NearbyMerchantActivity;
import com.elterel.healthyhelpers.adapter.NearMerchantAdpter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.meta.req.QryMerchant;
import com.elterel.healthyhelpers.meta.resp.QryMerchantResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyMerchantFragment extends BasePageListFragment implements NearbyDoctorActivity.SearchNearListener {


    /**
     * key starts unset; initPageRequest adds a name only when StringUtil.isEmpty reports the key
     * as non-empty.
     */
    private String key;

    private NearbyMerchantActivity mActivity;
    private NearMerchantAdpter mAdapter;

    /**
     * This list is handed to the adapter when it is created in initView.
     */
    private ArrayList<QryMerchantResp.Response_Body.Merchant> list = new ArrayList<>();

    @Override
    protected BaseRequest initPageRequest() {

        QryMerchant req = new QryMerchant();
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
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryMerchantResp resp = (QryMerchantResp) object;
        // The adapter is cleared before setList, so a refresh never keeps rows from the previous
        // search.
        mAdapter.clear();
        mAdapter.setList(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPageUpdate(Object object) {
        // Unlike the hospital list, this fragment passes each page to the base class before
        // appending it to the adapter.
        super.onPageUpdate(object);

        QryMerchantResp resp = (QryMerchantResp) object;
        mAdapter.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter is assigned before the posted request is launched, so mAdapter is already
        // set when results arrive.
        mAdapter = new NearMerchantAdpter(getContext(), list);
        getRecyclerView().setAdapter(mAdapter);
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    mActivity.setSearchNearListener(NearbyMerchantFragment.this);
                }
                // The request is skipped if the fragment has lost its context before the posted
                // block runs.
                if (getContext() != null){
                    launchRequest();
                }
            }
        });

        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The item is read by position from the adapter's current list and sent under the
                // "object" extra key.
                IntentUtil.sendIntent(getContext(), MerchantDetailActivity.class,
                        "object", (Object) mAdapter.getList().get(position));
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set only for a NearbyMerchantActivity host; with any other host, searches
        // never reach this fragment.
        if (context instanceof NearbyMerchantActivity) {
            mActivity = (NearbyMerchantActivity) context;
        }

    }

    @Override
    public String getCacheKey() {
        return "nearby_merchant";
    }

    @Override
    public void getQuryKey(String key) {
        this.key = key;
        // Rebuilding resets the request to page "1" with the new name before it is launched.
        resetRequest(initPageRequest());
        launchRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription tied to
        // the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 当state为该类型时 跳转页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // onLoginEvent is delivered on the main thread; only the merchant-chat code is acted on,
        // and every other event code is ignored.
        if (event.getEventCode() == LoginEvent.ACTION_CODE_MY_MERCHANT_CHAT) {
            mAdapter.toChatDirection();
        }
    }
}
