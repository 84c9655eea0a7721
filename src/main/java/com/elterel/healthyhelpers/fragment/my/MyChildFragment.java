/*
 * Lists the user's children followed by one extra blank row that serves as the add-child entry.
 * The list is loaded with a ManageChild request (action "1", session user id) from a runnable
 * posted in initView and again in onResume once the adapter exists. MyBabyCallBack replaces the
 * list, appends the blank row and re-sets the activity result from the saved position. Tapping a
 * real child opens its details, or, when the activity was launched with extra "baby" equal to
 * "select_baby", returns that child as the result and saves its position; tapping the blank row
 * opens ChooseBabyInActivity.
 */
package com.elterel.healthyhelpers.fragment.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.SysSharePres;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.my.ChooseBabyInActivity;
import com.elterel.healthyhelpers.activity.my.MyBabyInfoActivity;
import com.elterel.healthyhelpers.adapter.MyChildrenAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BaseListFragment;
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

public class MyChildFragment extends BaseListFragment {

    /**
     * Created in initView; onResume checks it for null to tell whether this class's initView has
     * run.
     */
    private MyChildrenAdapter mAdapter;

    /**
     * Replaced by the response list in MyBabyCallBack, so the click handler always indexes the
     * same rows the adapter shows.
     */
    private List<ManageChildResp.Response_Body.Child>list = new ArrayList<>();

    /**
     * Private, so a subclass's method of the same name does not override it and this class always
     * sends its own request.
     */
    private BaseRequest initPageRequest() {
        ManageChild req = new ManageChild();

        req.setAction("1");
        req.setConsulterid(AppSession.getUserid());

        return req;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter == null) {
            return;
        }
        BaseRequest req = initPageRequest();
        // Runs on every resume once this class's initView has created the adapter, including the
        // first one, alongside the posted request in initView.
        doRequest(req, new MyChildFragment.MyBabyCallBack(getContext()));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.my_baby_fragment;
    }

    @Override
    protected void initView() {
        mAdapter = new MyChildrenAdapter(getContext(), list);
        getRecyclerView().setAdapter(mAdapter);
        // Dismissed only in onResponseSuccess, so on a failed response the dialog stays open.
        showProgressDialog();

        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                BaseRequest req = initPageRequest();
                doRequest(req, new MyChildFragment.MyBabyCallBack(getContext()));
            }
        });
        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last index is the blank add row; with 2 children the list has 3 rows, so
                // positions 0 and 1 are children and 2 is the add entry.
                if(position<list.size()-1){
                    if(!"select_baby".equals(getActivity().getIntent().getStringExtra("baby"))){
                        Intent intent=new Intent();
                        intent.putExtra("ChildInfo",(Serializable) list.get(position));
                        intent.setClass(getContext(),MyBabyInfoActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent();
                        intent.putExtra("baby",(Serializable) list.get(position));
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        // The saved position is read back by MyBabyCallBack on later loads to
                        // restore the result.
                        SysSharePres.getInstance().putInt("babypostion",position);
                    }

                }else{
                    Intent intent=new Intent();
                    if("select_baby".equals(getActivity().getIntent().getStringExtra("baby"))){
                        // Passes the selection mode on, so ChooseBabyInActivity knows this screen
                        // was opened to pick a baby.
                        intent.putExtra("baby", "select_baby");
                    }
                    intent.setClass(getContext(), ChooseBabyInActivity.class);
                    startActivity(intent);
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

            // Emptied before the new rows are set, so a reload never shows stale rows next to new
            // ones.
            mAdapter.clear();

            //加一条数据做为添加孩子使用
            resp.getResponsebody().getChild().add(new ManageChildResp.Response_Body.Child());
            // The response's own list, now ending with the blank row, becomes both the adapter
            // data and what the click handler indexes.
            list = resp.getResponsebody().getChild();
            Intent intent=new Intent();
            // Every load sets a result using the saved position, even when no row has been tapped,
            // as long as that position still points at a real child.
            int babyPosition = SysSharePres.getInstance().getInt("babypostion");
            // With a saved position of 1 and 2 children (list size 3), 1 < 2 and child 1 is
            // returned; a saved 2 would point at the blank row and is skipped.
            if (babyPosition >= 0 && babyPosition < list.size() - 1) {
                intent.putExtra("baby",(Serializable) list.get(babyPosition));
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
            dismissProgressDialog();
        }
    }
}
