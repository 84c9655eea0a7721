/*
 * Shows one child's event records page by page, querying QryEvent by child id and event type. New
 * data either replaces the adapter's list (onRefresh) or extends it (onPageUpdate). showDates()
 * then recomputes for every row whether its date shows. onResume reloads only when the host
 * PhysicalReportActivity reports a change for this child, and it clears that flag.
 */
package com.elterel.healthyhelpers.fragment.mom;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.activity.mum.PhysicalReportActivity;
import com.elterel.healthyhelpers.adapter.EventAdapter;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.req.QryEvent;
import com.elterel.healthyhelpers.meta.resp.QryEventResp;
import com.elterel.healthyhelpers.meta.resp.QryEventResp.Response_Body.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One child's records of one event type (1 physical reports, 2 medical records) as a timeline.
 * Reloads when PhysicalReportActivity flags the child after an add or a delete.
 */
public class PhysicalReportFragment extends BasePageListFragment {
    private String childId;
    private String eventType;
    private EventAdapter mAdapter;

    public PhysicalReportFragment(String childId, String eventType) {
        this.childId = childId;
        this.eventType = eventType;
    }

    @Override
    protected BaseRequest initPageRequest() {
        QryEvent req = new QryEvent();
        req.setId(childId);
        // AddEventActivity stores a physical report as event type 3.
        req.setEventtype("1".equals(eventType) ? "3" : eventType);
        return req;
    }

    @Override
    public String getCacheKey() {
        // Built from the unmapped eventType, so a report list uses "event_1_" plus the child id.
        return "event_" + eventType + "_" + childId;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mAdapter = new EventAdapter(getActivity(), new ArrayList<Event>());
        getRecyclerView().setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts without a check, so this fragment must be hosted by PhysicalReportActivity.
        PhysicalReportActivity activity = (PhysicalReportActivity) getActivity();
        if (activity.isDataChanged(childId)) {
            // The flag is cleared first so the next resume doesn't reload again.
            activity.removeDataChanged(childId);
            launchRequest();
        }
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        mAdapter.setList(((QryEventResp) object).getList());
        showDates();
    }

    @Override
    protected void onPageUpdate(Object object) {
        mAdapter.addAll(((QryEventResp) object).getList());
        showDates();
    }

    /**
     * A row shows its date only where the day differs from the row above.
     */
    private void showDates() {
        Map<Event, Boolean> map = new HashMap<>();
        String last = null;
        for (Event event : mAdapter.getList()) {
            // Records of type "3" use medicaltime when it is set. All other records, and type "3"
            // records without it, use createtime.
            String time = "3".equals(event.getEventtype()) && StringUtil.isNotEmpty(event.getMedicaltime())
                    ? event.getMedicaltime() : event.getCreatetime();
            // Keeps the first ten characters, and a null or shorter time becomes "". The first row
            // always shows its date, since last starts null. Consecutive rows with equal prefixes,
            // including two "" rows, show only the first date.
            String day = time == null || time.length() < 10 ? "" : time.substring(0, 10);
            map.put(event, !day.equals(last));
            last = day;
        }
        mAdapter.setItemDateShow(map);
        mAdapter.notifyDataSetChanged();
    }
}
