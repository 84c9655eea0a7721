/*
 * Shows a paged list of users returned by the follow-info query with query type 1 for the current
 * user. It is wired in initView rather than initRecyclerView, unlike MyFansFragment. The first
 * launchRequest is posted onto the RecyclerView. onRefresh replaces the adapter's rows with the
 * first page, and onPageUpdate appends later pages. Tapping a row opens MumDetailActivity with
 * that user's userid.
 */
package com.elterel.healthyhelpers.fragment.my;

import android.content.Intent;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.activity.find.MumDetailActivity;
import com.elterel.healthyhelpers.adapter.RelationShipAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.req.QryFollowInfo;
import com.elterel.healthyhelpers.meta.resp.QryFollowInfoResp;

import java.util.ArrayList;

public class MyFollowFragment extends BasePageListFragment {

    private RelationShipAdapter mRelationShipAdapter;
    private ArrayList<QryFollowInfoResp.Response_Body.UserInfo> list = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        // The adapter starts on the empty local list; later data reaches it only through its own
        // setList and addAll.
        mRelationShipAdapter = new RelationShipAdapter(getContext(), list);
        getRecyclerView().setAdapter(mRelationShipAdapter);
        // Posting defers the first request to the RecyclerView's message queue instead of firing
        // it during setup.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                launchRequest();
            }
        });
        mRelationShipAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), MumDetailActivity.class);
                // The id comes from the adapter's list, since onRefresh swaps that list with
                // setList.
                intent.putExtra("mumId",mRelationShipAdapter.getList().get(position).getUserid());
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected BaseRequest initPageRequest() {
        QryFollowInfo req = new QryFollowInfo();
        req.setUserid(AppSession.getUserid());
        // Query type 1, against type 2 in MyFansFragment; the request is always page 1 with 20
        // rows.
        req.setQuerytype("1");
        req.setPagenum("1");
        req.setPagesize("20");
        return req;
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryFollowInfoResp resp = (QryFollowInfoResp) object;
        // Replaces the adapter's rows with the first page; no clear call comes first here.
        mRelationShipAdapter.setList(resp.getList());
        mRelationShipAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryFollowInfoResp resp = (QryFollowInfoResp) object;
        mRelationShipAdapter.addAll(resp.getList());
        mRelationShipAdapter.notifyDataSetChanged();
    }

    @Override
    public String getCacheKey() {
        // Cache key used by the base list fragment for this screen.
        return "my_follow";
    }

}
