/*
 * Shows a paged list of articles for one catalog inside RaiseCourseDetialActivity, and reloads it
 * whenever the activity reports a newly selected title. The first request takes its catalog code
 * from the host activity, so the fragment must be attached to that activity before initPageRequest
 * runs. onAttach registers this fragment as the activity's title listener, and initView registers
 * it again from a posted runnable. getTitleSelected builds a fresh query for the new catalog,
 * hands it to resetRequest and launches it. Responses replace the rows on refresh and extend them
 * on page updates.
 */
package com.elterel.healthyhelpers.fragment;

import android.content.Context;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.activity.RaiseCourseDetialActivity;
import com.elterel.healthyhelpers.adapter.RaiseCourseDetialAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.req.QryArticles;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;
import com.elterel.healthyhelpers.util.IntentUtil;

import java.util.ArrayList;

public class RaiseCourseDetialFragment extends BasePageListFragment implements RaiseCourseDetialActivity.TitleSelecedListener {

    private RaiseCourseDetialAdapter mAdapter;
    /**
     * Set only when the host is RaiseCourseDetialActivity.
     */
    private RaiseCourseDetialActivity mActivity;

    @Override
    protected void initView() {
        super.initView();
        ArrayList<String> list = new ArrayList<>();
        mAdapter = new RaiseCourseDetialAdapter(getContext(), list);
        getRecyclerView().setAdapter(mAdapter);

        // Registers the listener again after initView returns. If the host is another activity, it
        // only logs.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                if(mActivity!=null){
                    mActivity.setTitleSelectedListener(RaiseCourseDetialFragment.this);
                }else {
                    LogUtil.w("IIIIIIIIII","avtivity is null!!!!!!" );
                }
            }
        });
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                RaiseCourseDetialFragment.this.launchRequest();
            }
        });

        mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter item is cast to an article and passed to the article screen.
                IntentUtil.sendArticleIntent(getContext(), (QryArticlesResp.Response_Body.Article) mAdapter.getItem(position));
            }
        });

    }

    @Override
    protected BaseRequest initPageRequest() {
        QryArticles qry = new QryArticles() ;
        // Query type "4" and the paging values match those in getTitleSelected, so the two
        // requests differ only in their catalog.
        qry.setQrytype("4");
        qry.setPagesize("20");
        qry.setPagenum("1");
        qry.setCatalog(mActivity.getPcatelogcaode());
        qry.setConsulterid(AppSession.getUserid());
        return qry;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RaiseCourseDetialActivity) {
            mActivity = (RaiseCourseDetialActivity) context;
            mActivity.setTitleSelectedListener(this);
        }
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryArticlesResp resp = (QryArticlesResp) object;
        mAdapter.setList(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryArticlesResp resp = (QryArticlesResp) object;
        mAdapter.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getCacheKey() {
        // The same key is returned for every catalog.
        return "reise_course_detial";
    }

    /**
     * Called by the activity when a title is picked. For catalogcode "A1" it builds type "4", page
     * "1", size "20" and catalog "A1" for the current user. It passes that query to resetRequest
     * and then starts a load.
     */
    @Override
    public void getTitleSelected(String catalogcode) {
        QryArticles qry = new QryArticles() ;
        LogUtil.w("IIIIIIII","catlogcode====>"+catalogcode);
        qry.setQrytype("4");
        qry.setPagesize("20");
        qry.setPagenum("1");
        qry.setCatalog(catalogcode);
        qry.setConsulterid(AppSession.getUserid());
        resetRequest(qry);
        launchRequest() ;
    }
}
