/*
 * Shows the home tools grid: onCreate sends a tools query for the current user, and the callback
 * stores the returned list in mDataLists, caches the response JSON and rebuilds the grid. initView
 * runs on every resume and after each response; it waits 300 ms and then builds a fresh
 * three-column adapter over whatever mDataLists holds at that moment. Tapping a tool either opens
 * a local screen chosen by its local flag, some of them behind a login check, or opens its service
 * URL in a web screen.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.json.GsonUtil;
import com.elterel.base.util.ACache;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.mum.MedicalManageActivity;
import com.elterel.healthyhelpers.activity.mum.PhysicalReportActivity;
import com.elterel.healthyhelpers.activity.mum.VaccineManageActivity;
import com.elterel.healthyhelpers.activity.my.MyActionsActivity;
import com.elterel.healthyhelpers.adapter.ToolsAdapterNew;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.event.MessageEvent;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QryTools;
import com.elterel.healthyhelpers.meta.resp.QryToolsResp;
import com.elterel.healthyhelpers.util.ChatUtil;
import com.elterel.healthyhelpers.util.IntentUtil;
import com.elterel.healthyhelpers.event.LoginEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class HomeToolsActivity extends BaseActivity {
    private RecyclerView mRecyclerViewHomeTools;
    private ToolsAdapterNew mToolsAdapter;
    /**
     * Replaced, not filled, when the response arrives; the delayed task in initView reads this
     * field when it runs, so it sees the new list if the reply came first.
     */
    private List<QryToolsResp.Response_Body.ToolsBean> mDataLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tools);
        doQryToolsReq();
        getToolbar().setNavigationIcon(R.drawable.ic_back_new);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume redraws the grid from the last loaded list when the user
        // comes back to this screen.
        initView();

    }

    private void initView() {

        mRecyclerViewHomeTools = (RecyclerView) findViewById(R.id.recyclerView_home_tools);
        // The 300 ms delay gives the request time to return before the adapter is built; a slower
        // response builds the grid again when it arrives.
        mRecyclerViewHomeTools.postDelayed(new Runnable() {
            @Override
            public void run() {

                Log.e("数据集合的大小2", mDataLists.size() + "");
                mToolsAdapter = new ToolsAdapterNew(HomeToolsActivity.this, mDataLists);
                mRecyclerViewHomeTools.setAdapter(mToolsAdapter);
                mRecyclerViewHomeTools.setLayoutManager(new GridLayoutManager(HomeToolsActivity.this, 3));
                // The click listener is set only when the list has items, so a grid built before
                // the reply has no listener; the rebuild triggered by the reply adds one.
                if (mToolsAdapter != null && mDataLists.size() != 0) {
                    mToolsAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // Tool type "1" marks a built-in screen picked by its local flag; any
                            // other type, including null, is treated as a web tool.
                            if ("1".equals(mDataLists.get(position).getTooltype())){
                                String type =mDataLists.get(position).getLocalflag();
                                // Flags "1" to "5" open the growth course, activity hall, vaccine,
                                // physical report and medication screens. Flags 2 to 5 open only
                                // when PermissionManager.isNotNeedLogin returns true for the
                                // matching LoginEvent action code, and any other flag does
                                // nothing.
                                if ("1".equals(type)) {
                                    //成长课程

                                    IntentUtil.sendIntent(HomeToolsActivity.this, RaiseCourseActivity.class);
                                }
                                else if ("2".equals(type)) {
                                    //活动大厅
                                    if (PermissionManager.isNotNeedLogin(HomeToolsActivity.this, LoginEvent.ACTION_CODE_MY_ACTIONS, "")) {

                                        IntentUtil.sendIntent(HomeToolsActivity.this, MyActionsActivity.class);
                                    }
                                }
                                else if ("3".equals(type)) {
                                    // 疫苗管理
                                    if (PermissionManager.isNotNeedLogin(HomeToolsActivity.this, LoginEvent.ACTION_CODE_VACCINE_MANAGE, "")) {
                                        IntentUtil.sendIntent(HomeToolsActivity.this, VaccineManageActivity.class);
                                    }
                                }
                                else if ("4".equals(type)) {
                                    //体测报告
                                    if (PermissionManager.isNotNeedLogin(HomeToolsActivity.this, LoginEvent.ACTION_CODE_PHYSICAL_REPORT, "")) {
                                        IntentUtil.sendIntent(HomeToolsActivity.this, PhysicalReportActivity.class);
                                    }
                                }
                                else if ("5".equals(type)) {
                                    //用药记录
                                    if (PermissionManager.isNotNeedLogin(HomeToolsActivity.this, LoginEvent.ACTION_CODE_MEDICAL_MANAGE, "")) {
                                        IntentUtil.sendIntent(HomeToolsActivity.this, MedicalManageActivity.class);
                                    }
                                }


                            }else{
                                Log.e("测试工作0","type");
                                // Web tools open the item's service URL, passing the item's title
                                // along with it.
                                IntentUtil.sendWebIntent(HomeToolsActivity.this, mDataLists.get(position).getServiceurl(), mDataLists.get(position).getTitle());
                            }

                        }
                    });
                }


            }
        }, 300);

}

    private void doQryToolsReq() {
        QryTools req = new QryTools();
        // The query is scoped to the current user id taken from AppSession.
        req.setConsulterid(AppSession.getUserid());
        doRequest(req, new QryToolsCallback(HomeToolsActivity.this));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStart() {

        super.onStart();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewMessage(MessageEvent message) {
    }

    private void showMsgTip() {
        if (mToolsAdapter != null) {
            // The unread count comes from ChatUtil only while logged in; otherwise it is 0, so no
            // tip is shown.
            int msgNum = AppSession.isLogining() ? ChatUtil.getNotReadMsgNum(getContentResolver(), 1) : 0;
            mToolsAdapter.showMsgTip(msgNum > 0);
            mToolsAdapter.notifyDataSetChanged();
        }
    }

    public class QryToolsCallback extends ApiCallback<QryToolsResp> {

        /**
         * Callback bound to this activity; on success it feeds the tools list into the grid and
         * the cache.
         */
        public QryToolsCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            QryToolsResp resp = (QryToolsResp) response.body();

            mDataLists = resp.getList();
            initView();
            Log.e("数据集合的大小", mDataLists.size() + "");
            // Stores the whole response as JSON under "home_tools" in ACache after the grid
            // rebuild has been scheduled.
            ACache.get().put("home_tools", GsonUtil.toJson(resp).toString());


        }
    }

}
