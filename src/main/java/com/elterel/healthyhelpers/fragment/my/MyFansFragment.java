/*
 * Shows a paged list of users returned by the follow-info query with query type 2 for the current
 * user. initRecyclerView builds a RelationShipAdapter and posts the first launchRequest onto the
 * RecyclerView. onRefresh then empties the adapter and installs the first page, and onPageUpdate
 * appends later pages. Tapping a row opens MumDetailActivity with that user's userid.
 */
package com.elterel.healthyhelpers.fragment.my;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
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

public class MyFansFragment extends BasePageListFragment {

    private RelationShipAdapter mRelationShipAdapter;
    private ArrayList<QryFollowInfoResp.Response_Body.UserInfo> list = new ArrayList<>();


    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mRelationShipAdapter = new RelationShipAdapter(getContext(), list);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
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
                // The id is read from the adapter's own list, which setList may have replaced, not
                // from the local list field.
                intent.putExtra("mumId",mRelationShipAdapter.getList().get(position).getUserid());
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected BaseRequest initPageRequest() {
        QryFollowInfo req = new QryFollowInfo();
        req.setUserid(AppSession.getUserid());
        // Query type 2 separates this list from MyFollowFragment, which sends 1; the request is
        // always page 1 of 20.
        req.setQuerytype("2");
        req.setPagenum("1");
        req.setPagesize("20");
        return req;
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryFollowInfoResp resp = (QryFollowInfoResp) object;
        // Empties the adapter, then installs the first page in place of earlier rows.
        mRelationShipAdapter.clear();
        mRelationShipAdapter.setList(resp.getList());
        mRelationShipAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryFollowInfoResp resp = (QryFollowInfoResp) object;
        // Adds a later page after the rows already shown.
        mRelationShipAdapter.addAll(resp.getList());
        mRelationShipAdapter.notifyDataSetChanged();
    }

    @Override
    public String getCacheKey() {
        // Cache key used by the base list fragment for this screen.
        return "my_fans";
    }

}
