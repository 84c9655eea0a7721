/*
 * Keeps CurrentAdvisoryFrag's paging, caching, resume reload and click handling. It changes only
 * the query type, the adapter, the cache key and the chat call.
 */
package com.elterel.healthyhelpers.fragment.mom;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.healthyhelpers.adapter.HistoryAdvisoryAdapter;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.meta.resp.QryEventResp.Response_Body.Event;
import com.elterel.healthyhelpers.util.ChatUtil;

import java.util.ArrayList;

/**
 * 历史咨询: the user's ended consults (qrytype "2") with their evaluation; a doctor consult opens
 * its chat read-only.
 */
public class HistoryAdvisoryFrag extends CurrentAdvisoryFrag {

    @Override
    protected String getQrytype() {
        return "2";
    }

    @Override
    protected BaseAdapter<Event> newAdapter() {
        return new HistoryAdvisoryAdapter(getActivity(), new ArrayList<Event>());
    }

    @Override
    public String getCacheKey() {
        // A key of its own keeps the two lists' cached data apart.
        return "advisory_history";
    }

    @Override
    protected void toChat(Event consult, ConsultObject mObject) {
        // Opens the chat with the customer name and without the settings the parent's toChat adds.
        ChatUtil.toChatSyncHistory(getActivity(), consult.getCustusername(), mObject);
    }
}
