/*
 * Shows a paged list of merchants tied to the logged-in user: the query sends query type "2" and
 * the session user id as consulter. initRecyclerView passes the adapter to readCache and wires row
 * taps to open a chat, gated by a login check. A request is launched from initView and again on
 * every onStart. The fragment is subscribed to EventBus only between onStart and onStop, so a
 * MessageEvent redraws the list only while the fragment is started.
 */
package com.elterel.healthyhelpers.fragment.my;

import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.adapter.MerchantMessageAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.event.MessageEvent;
import com.elterel.healthyhelpers.meta.req.QryMerchant;
import com.elterel.healthyhelpers.meta.resp.QryMerchantResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.event.LoginEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一个简单的商家消息tab
 */

public class MerchantMessageFragment extends BasePageListFragment {
  private MerchantMessageAdapter mAdapter;
  /**
   * Holds the most recently tapped row; it is overwritten on each tap.
   */
  private QryMerchantResp.Response_Body.Merchant merchant;

  @Override
  protected BaseRequest initPageRequest() {
    QryMerchant req = new QryMerchant();
    req.setPagenum("1");
    req.setPagesize("20");
    req.setQrytype("2");
    // The session user id ties the query to the current account, so a different login returns a
    // different list.
    req.setConsulterid(AppSession.getUserid());
    return req;
  }

  @Override
  protected void initRecyclerView() {
    super.initRecyclerView();
    mAdapter=new MerchantMessageAdapter(getActivity(),new ArrayList<QryMerchantResp.Response_Body.Merchant>());
    readCache(mAdapter, QryMerchantResp.class);
    getRecyclerView().setAdapter(mAdapter);
    mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        merchant=mAdapter.getItem(position);

        // Chat opens only when this returns true; otherwise the tap does nothing further here.
        if (PermissionManager.isNotNeedLogin(getActivity(), LoginEvent.ACTION_CODE_MY_MERCHANT_CHAT, "")) {
          // The chat target is built from the session user, the tapped merchant's id and its cover
          // image as the head picture.
          ConsultObject mObject=new ConsultObject();
          mObject.setConsultuserid(AppSession.getUserid());
          mObject.setMerchantid(merchant.getMerchantid());
          mObject.setServuserheadpic(merchant.getCover());

          ChatUtil.toChatDirection(getActivity(),"",mObject);
        }
      }
    });
  }

  @Override
  protected void onPageUpdate(Object object) {
    QryMerchantResp resp = (QryMerchantResp) object;
    // Appends the next page; onRefresh instead replaces the whole list.
    mAdapter.addAll(resp.getList());
    mAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onRefresh(Object object) {
    super.onRefresh(object);
    QryMerchantResp resp = (QryMerchantResp) object;
    mAdapter.setList(resp.getList());
    mAdapter.notifyDataSetChanged();
  }

  @Override
  protected void initView() {
    super.initView();
    // This load runs when the view is set up, and onStart launches another, so opening the tab can
    // send two requests.
    launchRequest();
  }

  @Override
  public String getCacheKey() {
    return "merchant_message";
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reloads each time the fragment becomes visible again, for example after returning from a
    // chat.
    launchRequest();
    // Registered after the request is launched; onStop unregisters, so the two calls must stay
    // paired in these lifecycle methods.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    // Unregistering before super.onStop means no MessageEvent is delivered once the fragment
    // starts stopping.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveNewMessage(MessageEvent message) {
    // Only redraws the existing rows; no new request is made for an incoming message.
    mAdapter.notifyDataSetChanged();
  }
}
