/*
 * Shows the current user's collected articles as a paged list. The list is first filled from the
 * JSON cached under getCacheKey. After that, onRefresh replaces the list and onPageUpdate appends
 * to it. Both run calDateShow, so the adapter knows which rows start a new collection day. Tapping
 * a row opens the article detail screen. A long press offers removal: it sends a Collect request,
 * and CollectCallback relaunches the list request when that request succeeds.
 */
package com.elterel.healthyhelpers.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elterel.base.json.GsonUtil;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.util.ACache;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.ArticleDetailActivity;
import com.elterel.healthyhelpers.adapter.MyCollectAdapter;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.bean.ArticleObject;
import com.elterel.healthyhelpers.dialog.SimpleActionDialog;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.Collect;
import com.elterel.healthyhelpers.meta.req.QryArticles;
import com.elterel.healthyhelpers.meta.resp.CollectResp;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class MyCollectFragment extends BasePageListFragment {

    private MyCollectAdapter mAdapter;
    /**
     * Per-article flag handed to the adapter: true for the first article of its collection day,
     * false for later ones. Only onRefresh clears it, so entries from earlier pages stay in it.
     */
    protected Map<QryArticlesResp.Response_Body.Article,Boolean> booleanMap = new HashMap<>();
    /**
     * Backing list shared with mAdapter by reference, so it is always changed in place and then
     * followed by notifyDataSetChanged, never reassigned.
     */
    private List<QryArticlesResp.Response_Body.Article> articles = new ArrayList<>();

    @Override
    protected BaseRequest initPageRequest() {
        // Always asks for page 1 with 20 rows, filtered by the current user as author and by
        // getQryType.
        QryArticles req = new QryArticles();
        req.setPagenum("1");
        req.setPagesize("20");
        req.setQrytype(getQryType());
        req.setAuthorid(AppSession.getUserid());
        return req;
    }

    /**
     * Public and non-final, so a subclass can return another value; that value changes both the
     * request filter and the adapter's mode.
     */
    public String getQryType(){
        return "3";
    }

    @Override
    protected void initView() {
        super.initView();
        launchRequest();
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mAdapter = new MyCollectAdapter(getActivity(),articles,getQryType());
        // Seeds the list from the response cached under getCacheKey.
        if(StringUtil.isNotEmpty(getCacheKey())){
            QryArticlesResp object = GsonUtil.fromJson(ACache.get().getAsString(getCacheKey()),QryArticlesResp.class);
            // The null check skips a missing cache entry or a parse that produced no object; the
            // cached rows also get their day flags computed.
            if(null != object && object instanceof PageTotalParams){
                mAdapter.setItemDateShow(calDateShow(object));
                articles.clear();
                articles.addAll(object.getList());
                mAdapter.notifyDataSetChanged();
            }

        }

        getRecyclerView().setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes articles directly, because the adapter was built on this same
                // list.
                QryArticlesResp.Response_Body.Article article = articles.get(position);
                ArticleObject articleObject = new ArticleObject();
                articleObject.setUrl(article.getUrl());
                articleObject.setTitle(article.getTitle());
                articleObject.setBelong(article.getArtibelong());
                articleObject.setId(article.getArticleid());
                articleObject.setCover(article.getCover());
                articleObject.setCoverurl(article.getCoverurl());
                articleObject.setSummary(article.getSummary());
                Intent intent = new Intent();
                intent.setClass(getContext(),ArticleDetailActivity.class);
                // Every row here is a collected article, so the detail screen is always told
                // hascollect is true.
                intent.putExtra("hascollect",true);
                intent.putExtra("object",articleObject);
                intent.putExtra("title",getActivity().getResources().getString(R.string.article_detial));
                getContext().startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                new SimpleActionDialog(getActivity(), "删除", new SimpleActionDialog.OnActionListener() {
                    @Override
                    public void onAction() {
                        // The article id is read from articles when the action is chosen, not when
                        // the long press happened.
                        doCollectReq(articles.get(position).getArticleid());
                    }
                });
            }
        });
    }

    /**
     * Uses the first ten characters of colltime as the day key, in response order; the first
     * article with a key gets true, later ones false. For example, keys A, A, B give true, false,
     * true. tempDate is local, so grouping restarts with every response. A colltime shorter than
     * ten characters makes substring throw.
     */
    protected Map<QryArticlesResp.Response_Body.Article,Boolean> calDateShow(QryArticlesResp resp){
        List<String> tempDate = new ArrayList<>();
        for(QryArticlesResp.Response_Body.Article article : resp.getList()){
            String temp = article.getColltime().substring(0,10);
            if(!tempDate.contains(temp)){
                tempDate.add(temp);
                booleanMap.put(article,true);
            }else{
                booleanMap.put(article,false);
            }
        }
        tempDate.clear();
        return booleanMap;
    }

    @Override
    protected void onPageUpdate(Object object) {
        // Flags are computed for this page alone, so the first row of a day on this page gets true
        // even if the previous page ended on that day.
        QryArticlesResp resp = (QryArticlesResp) object;
        mAdapter.setItemDateShow(calDateShow(resp));
        articles.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefresh(Object object) {
        super.onRefresh(object);
        QryArticlesResp resp = (QryArticlesResp) object;
        // Dropping the old flags first leaves the map holding only the new first page's articles.
        booleanMap.clear();
        mAdapter.setItemDateShow(calDateShow(resp));
        articles.clear();
        articles.addAll(resp.getList());
        mAdapter.notifyDataSetChanged();
    }

    private void doCollectReq(String articleId){
        Collect req = new Collect();
        req.setArticleid(articleId);
        req.setUserid(AppSession.getUserid());
        // Sends fixed action and colltype codes for this article and user; the reply goes to
        // CollectCallback.
        req.setAction("1");
        req.setColltype("0");
        doRequest(req,new CollectCallback(getActivity()));
    }

    /**
     * On success shows a toast and relaunches the list request, so the list is fetched again from
     * page 1.
     */
    public class CollectCallback extends ApiCallback<CollectResp>{

        public CollectCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onResponseSuccess(Response response) {
            super.onResponseSuccess(response);
            CustomToast.shortShow("取消收藏成功");
            launchRequest();
        }
    }

    @Override
    public String getCacheKey() {
        return "my_collect";
    }
}
