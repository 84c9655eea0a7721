/*
 * Lists vaccination records for a child chosen in the hosting VaccineManageActivity. initView
 * registers this fragment as that activity's BabySelectedListener, and getBabySelected then builds
 * a query for the chosen child, hands it to resetRequest and launches it. onRefresh builds a fresh
 * adapter carrying the current child id, and onPageUpdate appends later pages to that adapter.
 * updateDate relaunches whatever request is current.
 */
package com.elterel.healthyhelpers.fragment.mom;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.activity.mum.VaccineManageActivity;
import com.elterel.healthyhelpers.adapter.VaccineRecordAdapter;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.req.QryMyVacc;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.meta.resp.QryMyVaccResp;

import java.util.ArrayList;

/**
 * 疫苗接种记录
 */

public class VaccineRecordFragment extends BasePageListFragment
        implements VaccineManageActivity.BabySelectedListener{
    /**
     * Created only in onRefresh, so onPageUpdate relies on a refresh having run first.
     */
    private VaccineRecordAdapter mAdapter;
    ArrayList<QryMyVaccResp.Response_Body.Vaccine> list=new ArrayList<>();
    private VaccineManageActivity mActivity;
    /**
     * Starts empty and is set by getBabySelected; every adapter built in onRefresh receives the
     * value held at that moment.
     */
    private String mCurrentChildId="";


    @Override
    protected void initView() {
        super.initView();
        // Registration happens only when the fragment sits in VaccineManageActivity; in any other
        // host no child selection reaches this fragment.
        if(getContext() instanceof VaccineManageActivity){
            mActivity=(VaccineManageActivity)getContext();
            mActivity.setBabySelectedListener(this);
        }

    }



    @Override
    protected BaseRequest initPageRequest() {
        QryMyVacc req = new QryMyVacc();
        req.setPagenum("1");
        req.setPagesize("20");
        req.setChildid("13");
        BaseRequest mRequest = null;
        return mRequest;
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryMyVaccResp resp = (QryMyVaccResp) object;

        LogUtil.w("IIIIIII","list size----->"+resp.getList().size());

        mAdapter.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryMyVaccResp resp = (QryMyVaccResp) object;
        LogUtil.w("IIIIIII","onrefesh list size----->"+resp.getList().size());

        // A new adapter is built on every refresh so it picks up the current child id; this
        // fragment is also passed in.
        mAdapter = new VaccineRecordAdapter(getContext(), resp.getList(),this,mCurrentChildId);
        this.getRecyclerView().setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Public entry point that reruns the current request, so the list reloads for whichever child
     * was last selected.
     */
    public void updateDate(){
        launchRequest();

    }



    @Override
    public String getCacheKey() {
        return "vaccine_record";
    }

    @Override
    public void getBabySelected(ManageChildResp.Response_Body.Child child) {
        // Stored before the request is built so the adapter created by the next onRefresh carries
        // this same id.
        mCurrentChildId= child.getId();

        QryMyVacc req = new QryMyVacc();
        req.setPagenum("1");
        req.setPagesize("20");
        req.setChildid(mCurrentChildId);
        // Swaps the page query for one bound to the chosen child before it is launched; the same
        // 20-row paging is used.
        resetRequest(req);
        launchRequest();
    }

}
