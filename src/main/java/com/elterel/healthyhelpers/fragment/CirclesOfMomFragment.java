/*
 * Shows the circle event feed as a paged list, with a header that lets a logged-in user upload a
 * new background image. initView shows any cached page at once, then loads the first page through
 * the base class. onRefresh replaces the list and onPageUpdate appends to it. Each response
 * records its last id in the shared lastId field, which is reset when the view or fragment goes
 * away. EventBus subscribers, registered for the fragment's whole lifetime, redraw, reload or
 * merge changes from the detail screen into the list.
 */
package com.elterel.healthyhelpers.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.elterel.base.activity.OnImageSelectListener;
import com.elterel.base.json.GsonUtil;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.upload.UploadCallback;
import com.elterel.base.upload.UploadHelper;
import com.elterel.base.util.ACache;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.adapter.CircleAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.event.ClickLikeEvent;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.event.MessageEvent;
import com.elterel.healthyhelpers.event.RefreshEvent;
import com.elterel.healthyhelpers.meta.callbak.UserBgUploadCallback;
import com.elterel.healthyhelpers.meta.req.ListEvent;
import com.elterel.healthyhelpers.meta.resp.ListEventResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class CirclesOfMomFragment extends BasePageListFragment {

	private CircleAdapter mAdapter;
	private List<String> imageList = new ArrayList<String>();
	/**
	 * Last id from the most recent page response. It is static, so it is shared across instances,
	 * and returns to "0" in onDetach and onDestroyView.
	 */
	public static String lastId = "0";

	@Override
	protected BaseRequest initPageRequest() {
		// First-page request: query type "0", last id "0", 20 per page, as the current user.
		ListEvent req = new ListEvent();
		req.setQrytype("0");
		req.setConsulterid(AppSession.getUserid());
		req.setLastid("0");
		req.setPagesize("20");
		LogUtil.w("IIIIIIIIIIIIII","now event----userId======>"+AppSession.getUserid());
		return req;
	}

	@Override
	protected void initView() {
		super.initView();
		List<ListEventResp.Response_Body.Event> list = new ArrayList<>();
		mAdapter = new CircleAdapter(getActivity(), list);

		mAdapter.setOnChangeBgListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continues only when the permission check passes for the change-background
				// action. A single selected image is then uploaded through UserBgUploadCallback.
				if(PermissionManager.isNotNeedLogin(getActivity(), LoginEvent.ACTION_CODE_CHANGE_USERBG,"")) {
					imageList.clear();
					imageSelect(1, imageList, new OnImageSelectListener() {
								@Override
								public void onResults(List<String> results) {
									showProgressDialog();

									UploadHelper.doUploadImage(getActivity(), results.get(0),
											"9001", new UserBgUploadCallback(getActivity(), new UploadCallback() {
												@Override
												public void onResponse(Call call, Response response) {
													super.onResponse(call, response);
													// After a successful upload the list is redrawn so
													// the header shows the new background. A failure
													// closes the dialog and shows a toast.
													mAdapter.notifyDataSetChanged();
													dismissProgressDialog();
												}

												@Override
												public void onFailure(Call call, Throwable t) {
													super.onFailure(call, t);
													dismissProgressDialog();
													CustomToast.shortShow("上传失败，请稍后重试");
												}
											}), 0.5f);
								}
							},
							true, 500, 500);
				}
			}
		});

		// Fills the adapter from cached JSON under this fragment's cache key. The cache is used
		// only if it parses to a PageTotalParams, so the list shows data before the network reply
		// arrives.
		if (StringUtil.isNotEmpty(getCacheKey())) {
			String cache = ACache.get().getAsString(getCacheKey());
			Object obj = GsonUtil.fromJson(cache, ListEventResp.class);
			if (obj != null && obj instanceof PageTotalParams) {
				PageTotalParams response = (PageTotalParams) obj;
				mAdapter.setList(response.getList());
			}
		}

		getRecyclerView().setAdapter(mAdapter);
		LogUtil.w("IIIIIIIIII","initview  threadId====>"+Thread.currentThread().getId());
		// The first network load is queued on the view's message queue instead of running inside
		// initView.
		getRecyclerView().post(new Runnable() {

			@Override
			public void run() {
				launchRequest();

			}
		});
		getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Image loads pause while the user drags and resume only at idle. A fling moves
				// through the settling state with loads still paused.
				if (getRecyclerView().SCROLL_STATE_IDLE == newState) {
					LogUtil.w("IIIIIIIIII","recycleview stop scroll-- SCROLL_STATE_IDLE======>"+newState);
					Glide.with(getActivity()).resumeRequests();
				}
				else if (getRecyclerView().SCROLL_STATE_DRAGGING == newState) {
					Glide.with(getActivity()).pauseRequests();
					LogUtil.w("IIIIIIIIII","recycleview start scroll-- SCROLL_STATE_DRAGGING======>"+newState);
				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

			}
		});
	}

	@Override
	protected void onRefresh(Object object) {
		super.onRefresh(object);
		ListEventResp spResp = (ListEventResp) object;
		LogUtil.w("IIIIIIIIII","threadId====>"+Thread.currentThread().getId());
		mAdapter.setList(spResp.getList());
		mAdapter.notifyDataSetChanged();
		// The next page continues from this id.
		lastId = spResp.getResponsebody().getLastid();

		// Only a MainActivity host gets the message dot check after a refresh.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).showMsgDotIfNeed();
		}

	}

	@Override
	protected void onPageUpdate(Object object) {
		super.onPageUpdate(object);
		ListEventResp spResp = (ListEventResp) object;
		mAdapter.addList(spResp.getList());
		mAdapter.notifyDataSetChanged();
		lastId = spResp.getResponsebody().getLastid();
	}

	@Override
	public String getCacheKey() {
		return "circle_of_mom";
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.w("IIIIII","detach=====");
		lastId = "0";
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.w("IIIIII","destory=====");
		lastId = "0";
	}

	public void initData() {
		// Resets the base request to a fresh first page before loading, so paging restarts from
		// last id "0".
		resetRequest(initPageRequest());
		launchRequest();
		if (null != mAdapter) mAdapter.notifyDataSetChanged();
	}

	public void notifyDataChange() {
		if (null != mAdapter) mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveNewMessage(MessageEvent message) {
		// A missing type attribute gives "-1", which matches no case. Only types 201 to 203 redraw
		// the list.
		String msgtype = message.getMessage().getStringAttribute("type", "-1");
		switch (Integer.parseInt(msgtype)) {
			case 201:
			case 202:
			case 203:
				mAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginEvent(LoginEvent event) {
		// Acts only while a login is in progress, and only on event code 0, which shows the
		// new-message marker.
		if(AppSession.isLogining()) {
			switch (event.getEventCode()) {
				case 0:
					mAdapter.showNewMsg();
					break;
			}
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshData(RefreshEvent event){
		if (event.getType() == 1) {
			//更新UI
			mAdapter.notifyDataSetChanged();
		} else  {
			//刷新数据
			launchRequest();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeLikeInfo(ClickLikeEvent event){
		// Finds the event with the same id and copies its like state and reply fields. It stops at
		// the first match, and the list is redrawn even when nothing matches.
		for (ListEventResp.Response_Body.Event item : mAdapter.getList()) {
			if (item.getEventid().equals(event.getEvent().getEventid())) {
				item.setLiked(event.getEvent().getLiked());
				item.setIsliked(event.getEvent().getIsliked());
				item.setLikenum(event.getEvent().getLikenum());
				item.setReply(event.getEvent().getReply());
				item.setReplynum(event.getEvent().getReplynum());
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}
}
