/*
 * Shows a paged list of vaccine-knowledge articles on top of BasePageListFragment. initPageRequest
 * supplies the first-page query, and initRecyclerView creates the adapter, passes it to readCache,
 * attaches it and then posts the first request. Responses come back through onRefresh, which
 * replaces the adapter contents, or onPageUpdate, which appends to them.
 */
package com.elterel.healthyhelpers.fragment.mom;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.adapter.ArticleAdapter;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.meta.req.QryArticles;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;

import java.util.ArrayList;

/**
 * 疫苗百科（疫苗知识）
 */

public class VaccineKnowledgeFragment extends BasePageListFragment {
    
    /**
     * Created in initRecyclerView; both response callbacks write into it, so it must exist before
     * any request is launched.
     */
    private ArticleAdapter adapter;


    @Override
    protected BaseRequest initPageRequest() {
        //请求数据
        QryArticles req = new QryArticles();
        // The query always starts at page 1 with 20 rows per page.
        req.setPagenum("1");
        req.setPagesize("20");
        req.setQrytype("1");//1为疫苗知识
        req.setArtilable("20");
        return req;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onPageUpdate(Object object) {
        super.onPageUpdate(object);
        QryArticlesResp resp = (QryArticlesResp) object;
        // Adds the next page after the rows already shown, so earlier pages stay visible.
        adapter.addAll(resp.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryArticlesResp resp = (QryArticlesResp) object;
        // Replaces the whole list, so a refresh drops any pages loaded before it.
        adapter.setList(resp.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Starts empty so readCache and later responses fill the same instance the RecyclerView
        // displays.
        adapter = new ArticleAdapter(getActivity(),new ArrayList<QryArticlesResp.Response_Body.Article>());
        //读缓存：
        readCache(adapter, QryArticlesResp.class);
        getRecyclerView().setAdapter(adapter);

        // Posting defers the request until the RecyclerView has run its queued work, after the
        // adapter above is attached.
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                launchRequest();
            }
        });

    }

    @Override
    public String getCacheKey() {
        return "vaccine_knowledge";
    }


}
