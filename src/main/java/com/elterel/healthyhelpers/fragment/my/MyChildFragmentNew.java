/*
 * Lets the user pick one baby and returns it to the calling activity with result code 102. It
 * extends MyChildFragment but has its own fields, request builder and callback, and its initView
 * does not call super, so the parent's adapter stays null and the parent's onResume returns early.
 * This class's onResume then loads the children through its own MyBabyCallBack, which keeps only
 * children with breeding status "2" plus a blank add row at the end. Tapping the add row opens
 * MyBabyInfoActivity with a new child.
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

/**
 * 我的宝贝
 */

public class MyChildFragmentNew extends MyChildFragment {

    private MyChildrenAdapterNew mAdapter;

    private List<ManageChildResp.Response_Body.Child>list = new ArrayList<>();
    /**
     * The list the adapter was built with: filtered babies followed by the blank add row.
     */
    private List<ManageChildResp.Response_Body.Child>listOnlyBaby = new ArrayList<>();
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
        // The only load path for this class, since the parent's onResume returns at its null
        // adapter.
        BaseRequest req = initPageRequest();
        LogUtil.e("onResume","开始请求数据");
        doRequest(req, new MyBabyCallBack(getContext()));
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

                // The launching intent is reused as the result, so the caller's extras come back
                // along with ChildInfo.
                Intent intent=getActivity().getIntent();
                // Positions below the last are babies; unlike the consult-question variant, no
                // check against already chosen ids is made.
                if(position<listOnlyBaby.size()-1){
                    intent.putExtra("ChildInfo",(Serializable) listOnlyBaby.get(position));
                    getActivity().setResult(RESULTCODE, intent);
                    getActivity().finish();
                }else{

                    ManageChildResp.Response_Body.Child child = new  ManageChildResp.Response_Body.Child();
                    // Status "2" matches what the callback filter keeps, so the new child can
                    // appear here once saved.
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

            // Clears the adapter before the filtered rows are added.
            mAdapter.clear();

            //加一条数据做为添加孩子使用
            resp.getResponsebody().getChild().add(new ManageChildResp.Response_Body.Child());
            list = resp.getResponsebody().getChild();
            LogUtil.e("initView",list.size()+"");
            // With 3 children of statuses "1","2","2" plus the blank row, indices 1 and 2 and the
            // last index 3 are kept, giving 3 rows.
            for (int i=0;i<list.size();i++){
                if(i!=list.size()-1){
                    // A null status on a real child would throw here; the blank last row skips
                    // this test because its status is unset.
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
