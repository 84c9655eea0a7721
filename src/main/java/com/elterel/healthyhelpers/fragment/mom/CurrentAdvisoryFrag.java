/*
 * Lists the signed-in user's current consults page by page, queried with a QryEvent whose qrytype
 * comes from getQrytype(). initRecyclerView builds the adapter through newAdapter(), loads cached
 * rows into it and wires the row click. onRefresh replaces the rows and onPageUpdate appends a
 * page. HistoryAdvisoryFrag overrides the query type, the adapter, the cache key and toChat().
 */
package com.elterel.healthyhelpers.fragment.mom;

import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.adapter.CurrentAdvisoryAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.meta.req.QryEvent;
import com.elterel.healthyhelpers.meta.resp.QryEventResp;
import com.elterel.healthyhelpers.meta.resp.QryEventResp.Response_Body.Event;
import com.elterel.healthyhelpers.util.ChatUtil;

import java.util.ArrayList;

/**
 * 当前咨询: the user's consults still in service or waiting for an evaluation (qrytype "1"); a
 * doctor consult (event type "1") opens its chat.
 */
public class CurrentAdvisoryFrag extends BasePageListFragment {
    /**
     * Set only in initRecyclerView. onRefresh, onPageUpdate and the click listener all read it, so
     * they depend on that method having run first.
     */
    private BaseAdapter<Event> mAdapter;

    protected String getQrytype() {
        return "1";
    }

    /**
     * Overridable so a subclass swaps in its own adapter while keeping the click handling below.
     */
    protected BaseAdapter<Event> newAdapter() {
        return new CurrentAdvisoryAdapter(getActivity(), new ArrayList<Event>());
    }

    @Override
    public String getCacheKey() {
        return "advisory_current";
    }

    @Override
    protected BaseRequest initPageRequest() {
        QryEvent req = new QryEvent();
        req.setQrytype(getQrytype());
        return req;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mAdapter = newAdapter();
        // Gets the fresh adapter and the response class before the adapter is attached to the
        // list.
        readCache(mAdapter, QryEventResp.class);
        getRecyclerView().setAdapter(mAdapter);
        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Event consult = mAdapter.getItem(position);
                // Rows of any other event type ignore the click.
                if ("1".equals(consult.getEventtype())) {
                    ConsultObject mObject = new ConsultObject();
                    mObject.setConsulteventid(consult.getEventid());
                    mObject.setConsultcontent(consult.getQuestion());
                    mObject.setConsulttime(consult.getCreatetime());
                    mObject.setConsultuserid(AppSession.getUserid());
                    // The same eventid fills both the consult event id and the service event id.
                    mObject.setServiceeventid(consult.getEventid());
                    mObject.setServuserid(consult.getCustusername());
                    mObject.setCustomerid(consult.getCustomerid());
                    toChat(consult, mObject);
                }
            }
        });
    }

    protected void toChat(Event consult, ConsultObject mObject) {
        // Sets consult nature "1", service comment "0" and the confirmation request. The history
        // subclass sets none of these.
        mObject.setConsultnature("1");
        mObject.setServicecomment("0");
        mObject.setNeedConfirmService(true);
        ChatUtil.toChatSync(getActivity(), consult.getQuestion(), mObject, false);
    }

    /**
     * Reloads on every return, so a consult ended in the chat moves to the history.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs after super on every resume, the first one included, so the list is requested anew
        // each time the page shows.
        launchRequest();
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        // A refresh swaps in the new list, while onPageUpdate appends to it.
        mAdapter.setList(((QryEventResp) object).getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPageUpdate(Object object) {
        mAdapter.addAll(((QryEventResp) object).getList());
        mAdapter.notifyDataSetChanged();
    }
}
