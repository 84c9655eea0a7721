/*
 * Lets the user choose one of their child entries whose breeding status is 1 and hand it back to
 * the calling activity, or add a new one. Each onResume requests the current user's children. The
 * callback appends an empty placeholder, copies the status-1 entries plus that placeholder into
 * listOnlyMom, and refreshes the adapter. Tapping any row but the last puts the entry on the
 * activity's intent, sets RESULTCODE and finishes. The last row opens MyBabyInfoActivity with a
 * new entry of status 1. Unlike MyMomFragmentInConsultQuestion, there is no repeat check.
 */
package com.elterel.healthyhelpers.fragment.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.my.MyBabyInfoActivity;
import com.elterel.healthyhelpers.adapter.MyChildrenAdapterNew;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageChild;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyMomFragmentNew extends MyChildFragment {
    private MyChildrenAdapterNew mAdapter;
    /**
     * Whole reply list including the placeholder; it is reassigned on each reply.
     */
    private List<ManageChildResp.Response_Body.Child> list = new ArrayList<>();
    /**
     * Rows the adapter shows: the status-1 entries, then the placeholder last. Click positions
     * index this list.
     */
    private List<ManageChildResp.Response_Body.Child> listOnlyMom = new ArrayList<>();
    /**
     * Result code the calling activity receives with the chosen entry.
     */
    private int RESULTCODE = 0xCA;

    /**
     * Private, so it cannot override a parent method of the same name; onResume calls it to build
     * the action-1 query for the current user as consulter.
     */
    private BaseRequest initPageRequest(){
        ManageChild req = new ManageChild();
        req.setAction("1");
        req.setConsulterid(AppSession.getUserid());
        return req;
    }
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume","开始请求数据");
        // Reloads on every resume, so coming back from MyBabyInfoActivity requests the list again.
        doRequest(initPageRequest(),new MyBabyCallBack(getContext()));

        LogUtil.e("onResume","请求完了");
    }

    @Override
    protected void initView() {
        // Binds the adapter to listOnlyMom and opens the progress dialog, which the reply callback
        // dismisses.
        mAdapter = new MyChildrenAdapterNew(getContext(),listOnlyMom);
        getRecyclerView().setAdapter(mAdapter);

        showProgressDialog();
        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Reuses the launching intent as the result, so the entry is added to the caller's
                // own extras.
                Intent intent=getActivity().getIntent();
                // Rows before the last are real entries; the last is the placeholder. With one
                // status-1 entry the size is 2: position 0 returns it and position 1 opens the add
                // screen.
                if (position<listOnlyMom.size()-1){
                    intent.putExtra("ChildInfo", (Serializable) listOnlyMom.get(position));
                    getActivity().setResult(RESULTCODE, intent);
                    getActivity().finish();
                }else {
                    ManageChildResp.Response_Body.Child child=new ManageChildResp.Response_Body.Child();
                    // The new entry starts with breeding status 1, the status the list filter
                    // keeps.
                    child.setBreedingstatus("1");
                    Intent intentToMyBabyInfoActivity=new Intent(getActivity(), MyBabyInfoActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("ChildInfo",child);
                    intentToMyBabyInfoActivity.putExtras(bundle);
                    startActivity(intentToMyBabyInfoActivity);
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.my_baby_fragment;
    }
    class MyBabyCallBack extends ApiCallback {

        public MyBabyCallBack(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            ManageChildResp resp = (ManageChildResp) response.body();
            mAdapter.clear();
            // Appending the placeholder before filtering keeps it as the last element, which the
            // loop adds without checking its status.
            resp.getResponsebody().getChild().add(new ManageChildResp.Response_Body.Child());
            list = resp.getResponsebody().getChild();
            LogUtil.e("initView", list.size() + "");
            for (int i = 0;i<list.size();i++){
                if(i!=list.size()-1){
                    boolean isChild = list.get(i).getBreedingstatus().equals("1");
                    if(isChild){
                        listOnlyMom.add(list.get(i));
                    }
                }else{
                    listOnlyMom.add(list.get(i));
                }
            }

            mAdapter.setList(listOnlyMom);
            mAdapter.notifyDataSetChanged();
            // Closes the dialog opened in initView.
            dismissProgressDialog();
        }
    }

}
