/*
 * Lets the user pick one baby during a consultation, refusing babies the caller already chose. It
 * extends MyChildFragment but declares its own fields, request builder and callback, and its
 * initView does not call super, so the parent's adapter stays null and the parent's onResume
 * returns early. This class's onResume then loads the children through its own MyBabyCallBack.
 * That callback keeps only children whose breeding status is "2", plus the blank add row at the
 * end. Tapping a baby returns it with result code 102 unless its id is in the caller's babyIdList
 * extra; tapping the add row opens MyBabyInfoActivity with a new child.
 */
package com.elterel.healthyhelpers.fragment.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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

/**
 * 我的宝贝
 */

public class MyChildFragmentInConsultQuestion extends MyChildFragment {

    private MyChildrenAdapterNew mAdapter;

    private List<ManageChildResp.Response_Body.Child>list = new ArrayList<>();
    /**
     * The list the adapter was built with: filtered babies followed by the blank add row.
     */
    private List<ManageChildResp.Response_Body.Child>listOnlyBaby = new ArrayList<>();
    private ArrayList<String>babyIdList = new ArrayList<>();

    /**
     * The result code the caller receives along with the chosen child.
     */
    private int RESULTCODE=102;

    private BaseRequest initPageRequest() {
        ManageChild req = new ManageChild();
        req.setAction("1");
        req.setConsulterid(AppSession.getUserid());

        return req;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The only load path for this class, because the parent's onResume stops at its null
        // adapter and no posted request is made here.
        BaseRequest req = initPageRequest();
        LogUtil.e("onResume","开始请求数据");
        doRequest(req, new MyChildFragmentInConsultQuestion.MyBabyCallBack(getContext()));
        LogUtil.e("onResume","请求完了");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.my_baby_fragment;
    }

    @Override
    protected void initView() {

        mAdapter = new MyChildrenAdapterNew(getContext(), listOnlyBaby);
        getRecyclerView().setAdapter(mAdapter);
        showProgressDialog();
        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The launching intent is reused as the result, so the caller gets back its own
                // extras plus ChildInfo.
                Intent intent=getActivity().getIntent();
                //上个页面传过来的已经选择过的宝贝id集合，前边没有被选择的宝贝时为null
                ArrayList<String> babyIdList = intent.getStringArrayListExtra("babyIdList");
                if(babyIdList==null){
                    babyIdList = new ArrayList<>();
                }

                // The last row is the blank add entry; every earlier position is a real baby.
                if(position<listOnlyBaby.size()-1){

                    Log.e("你点击的宝宝id是",listOnlyBaby.get(position).getId()+"");
                  // A missing babyIdList is treated as empty, so any baby can then be picked.
                  if(babyIdList!=null){
                      // Ids are compared as strings against the caller's list; a match blocks the
                      // pick and leaves the activity open.
                      if(babyIdList.contains(listOnlyBaby.get(position).getId())){

                          Toast.makeText(getActivity(),"不能重复选择",Toast.LENGTH_SHORT).show();
                      }else{
                          intent.putExtra("ChildInfo",(Serializable) listOnlyBaby.get(position));

                          getActivity().setResult(RESULTCODE, intent);
                          getActivity().finish();
                     }
                  }



                }else{

                    // The new child gets breeding status "2", the same status the callback filter
                    // keeps, so it qualifies for this list once saved.
                    ManageChildResp.Response_Body.Child child = new  ManageChildResp.Response_Body.Child();
                    child.setBreedingstatus("2");
                    Intent intentToMyBabyInfoActivity = new Intent(getActivity(), MyBabyInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ChildInfo",child);
                    intentToMyBabyInfoActivity.putExtras(bundle);
                    startActivity(intentToMyBabyInfoActivity);



                }

            }
        });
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

            //加一条数据做为添加孩子使用
            resp.getResponsebody().getChild().add(new ManageChildResp.Response_Body.Child());
            list = resp.getResponsebody().getChild();
            LogUtil.e("initView",list.size()+"");
            // With statuses "2","1","2" plus the blank row (size 4), indices 0 and 2 are kept and
            // index 3 is always kept, giving 3 rows.
            for (int i=0;i<list.size();i++){
                if(i!=list.size()-1){
                    // Every real child must have a non-null status or equals throws; the blank
                    // last row is never tested because its status is unset.
                    boolean isChild = list.get(i).getBreedingstatus().equals("2");
                    if(isChild){
                        listOnlyBaby.add(list.get(i));
                    }
                }else {
                    listOnlyBaby.add(list.get(i));
                }
            }

            mAdapter.setList(listOnlyBaby);
            mAdapter.notifyDataSetChanged();
            dismissProgressDialog();
        }
    }
}
