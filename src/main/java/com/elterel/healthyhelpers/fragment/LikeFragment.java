/*
 * Lists, page by page, the users who liked one event, whose id arrives in the "eventid" argument.
 * initView attaches an empty LikeAdapter and posts the first load. Responses arrive in onRefresh,
 * which replaces the rows, or in onPageUpdate, which appends them, and each is followed by a
 * notify.
 */
package com.elterel.healthyhelpers.fragment;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.adapter.LikeAdapter;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.req.QryeventLiked;
import com.elterel.healthyhelpers.meta.resp.QryeventLikedResp;

import java.util.ArrayList;

public class LikeFragment extends BasePageListFragment {

    private String mEventId = "";//事件的ID，为了传给服务器
    private LikeAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();

        mAdapter = new LikeAdapter(getContext(),new ArrayList<>()) ;
        getRecyclerView().setAdapter(mAdapter) ;
        // Posting defers the first request until after initView returns.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                LikeFragment.this.launchRequest();
            }
        });

    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryeventLikedResp resp = (QryeventLikedResp) object;
        mAdapter.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryeventLikedResp resp = (QryeventLikedResp) object;
        mAdapter.setList(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected BaseRequest initPageRequest() {
        QryeventLiked req = new QryeventLiked() ;
        // The event id is read when the request is built, so the "eventid" argument must be
        // present before the first load.
        mEventId = getArguments().getString("eventid") ;
        req.setEventid(mEventId);
        req.setPagesize("20");
        req.setPagenum("1") ;
        return req ;
    }

    @Override
    public String getCacheKey() {
        return null;
    }
}
