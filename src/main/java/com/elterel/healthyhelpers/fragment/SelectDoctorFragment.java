/*
 * Lists doctors page by page for the current user and opens DoctorDetailActivity for the one
 * tapped. initRecyclerView wires the adapter over the list field and posts the first load. Refresh
 * responses clear and replace the rows, and later pages are appended to them. The detail screen is
 * started through the host activity with DOCTOR_DETAIL_REQUEST_CODE.
 */
package com.elterel.healthyhelpers.fragment;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.activity.DoctorDetailActivity;
import com.elterel.healthyhelpers.adapter.SelectDoctorAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.req.QryNearDoctor;
import com.elterel.healthyhelpers.meta.resp.QryNearDoctorResp;

import java.util.ArrayList;

public class SelectDoctorFragment extends BasePageListFragment {

    /**
     * Request code for the doctor detail screen. Because the host activity starts that screen, the
     * result goes to the activity's onActivityResult, not to this fragment's.
     */
    public static final int DOCTOR_DETAIL_REQUEST_CODE = 11118;

    private SelectDoctorAdapter mAdapter;
    private ArrayList<QryNearDoctorResp.Response_Body.Doctor> list = new ArrayList<QryNearDoctorResp.Response_Body.Doctor>();

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mAdapter = new SelectDoctorAdapter(getContext(), list);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getRecyclerView().setAdapter(mAdapter);
        // Posted so that the first request runs after initRecyclerView returns.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                launchRequest();
            }
        });
        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), DoctorDetailActivity.class);
                // The doctor id is passed under the "customerid" extra key.
                intent.putExtra("customerid", mAdapter.getItem(position).getDoctorid());
                getActivity().startActivityForResult(intent, DOCTOR_DETAIL_REQUEST_CODE);
            }
        });
    }

    @Override
    protected BaseRequest initPageRequest() {
        QryNearDoctor req = new QryNearDoctor();
        req.setConsulterid(AppSession.getUserid());
        // Type "0" and the paging values are sent as strings: page 1, with 20 rows.
        req.setType("0");
        req.setPagenum("1");
        req.setPagesize("20");
        return req;
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryNearDoctorResp resp = (QryNearDoctorResp) object;
        // Clears the adapter before the refreshed rows are set, then notifies once.
        mAdapter.clear();
        mAdapter.setList(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryNearDoctorResp resp = (QryNearDoctorResp) object;
        mAdapter.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getCacheKey() {
        return null;
    }
}
