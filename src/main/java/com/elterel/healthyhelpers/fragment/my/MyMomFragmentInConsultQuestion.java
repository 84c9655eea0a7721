/*
 * Lets the user pick one of their child entries whose breeding status is 1, or start a new one.
 * Each onResume requests the current user's children. The callback then appends an empty
 * placeholder entry, copies the status-1 entries plus that placeholder into listOnlyMom, and
 * refreshes the adapter. Tapping a real entry returns it to the calling activity with RESULTCODE,
 * unless its id is already in the caller's momIdList. Tapping the last row opens
 * SetExpectedDateActivity with a new entry of status 1.
 */
package com.elterel.healthyhelpers.fragment.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.my.SetExpectedDateActivity;
import com.elterel.healthyhelpers.adapter.MyChildrenAdapterNew;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.ManageChild;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyMomFragmentInConsultQuestion extends MyChildFragment {
    private MyChildrenAdapterNew mAdapter;
    /**
     * Whole reply list including the placeholder; it is reassigned on each reply.
     */
    private List<ManageChildResp.Response_Body.Child> list = new ArrayList<>();
    /**
     * Rows the adapter shows: the status-1 entries, then the placeholder as the last row. Click
     * positions index this list.
     */
    private List<ManageChildResp.Response_Body.Child> listOnlyMom = new ArrayList<>();
    /**
     * Result code the calling activity receives along with the chosen entry.
     */
    private int RESULTCODE = 0xCA;

    /**
     * Private, so it cannot override a parent method of the same name; onResume calls it directly
     * to build the action-1 query for the current user as consulter.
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
        // Reloads on every resume, so coming back from SetExpectedDateActivity requests the list
        // again.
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

                // Reuses the activity's launching intent as the result, so the chosen entry is
                // added to the extras the caller sent.
                Intent intent=getActivity().getIntent();
                ArrayList<String> momIdList = intent.getStringArrayListExtra("momIdList");
                // Every row before the last is a real entry; the last is the placeholder. With two
                // status-1 entries the size is 3: positions 0 and 1 try to return an entry, and
                // position 2 opens the add screen. If momIdList is absent, tapping a real entry
                // does nothing.
                if (position<listOnlyMom.size()-1){
                   if (momIdList!=null){
                       if (momIdList.contains(listOnlyMom.get(position).getId())){
                           Toast.makeText(getActivity(), "不能重复选择", Toast.LENGTH_SHORT).show();
                       }else {
                           intent.putExtra("ChildInfo", (Serializable) listOnlyMom.get(position));
                           getActivity().setResult(RESULTCODE, intent);
                           getActivity().finish();
                       }
                   }
                }else {
                    ManageChildResp.Response_Body.Child child=new ManageChildResp.Response_Body.Child();
                    // The new entry starts with breeding status 1, the same status the list filter
                    // keeps.
                    child.setBreedingstatus("1");
                    Intent intentToMyBabyInfoActivity=new Intent(getActivity(), SetExpectedDateActivity.class);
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
            //先在新增的baby信息中添加默认的数据
            resp.getResponsebody().getChild().add(new ManageChildResp.Response_Body.Child());
            // The placeholder is appended before filtering, so it is always the last element and
            // the loop adds it without checking its status.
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
