/*
 * A paged list behind a SwipyRefreshLayout. Pulling from the top reloads page 1; pulling from the
 * bottom requests the next page. Subclasses build the request (initPageRequest), send it
 * (doRequest) with their callback (getPageCallback), and feed results back to onResponseSuccess or
 * onResponseFailure. Those route PageTotalParams bodies to onRefresh, which replaces the data and
 * caches it as JSON, or to onPageUpdate, which appends. The fields page and isTOP are shared
 * between the refresh listener and the response handlers. initRecyclerView sets up the refresh
 * layout and the cache key before initView builds the request.
 */
package com.elterel.base.fragment;

import android.view.View;
import android.widget.TextView;

import com.elterel.base.R;
import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.json.GsonUtil;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.net.request.PageParams;
import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseCallback;
import com.elterel.base.util.ACache;
import com.elterel.base.util.StringUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import retrofit2.Callback;
import retrofit2.Response;

public abstract class SwipeRefreshFragment extends RecyclerViewFragment implements ResponseCallback {

    /**
     * Sent as the page size with every PageParams request.
     */
    protected final static int PAGE_SIZE = 20;//默认的分页数据量

    /**
     * Set only by the refresh listener; the response handlers read it to choose between replacing
     * and appending, and whether to undo a page step.
     */
    protected boolean isTOP = true;//是否为顶部刷新方式

    /**
     * 1-based page number, reset to 1 by launchRequest and by a top pull.
     */
    private int page = 1;

    private TextView mNoDataTips; //没有数据提示

    /**
     * Read once in initRecyclerView; an empty key turns off both storing in onRefresh and reading
     * in readCache.
     */
    private String mCacheKey;

    /**
     * Null until initView runs; a pull does nothing while it is null.
     */
    private BaseRequest mParams;//分页请求参数

    public int getPage() {
        return page;
    }

    /**
     * 初始化主布局（后面好加其他的布局进去） 如果需要添加通用布局直接重写并调用本方法即可
     */
    @Override
    protected void initView() {
        // getView() is available here because initView is called from onViewCreated.
        mNoDataTips = (TextView) getView().findViewById(R.id.no_data_tips);
        //初始化分页布局参数
        mParams = initPageRequest();
    }

    /**
     * 重新设置请求分页参数
     *
     * @param params
     */
    public final void resetRequest(BaseRequest params) {
        // Replaces the request used by later launches and pulls; it does not send anything itself.
        mParams = params;
    }

    /**
     * 发起请求
     */
    public final void launchRequest() {
        //刷新动画
        refreshAnimationStart();
        // isTOP is not changed here, but onResponseSuccess still replaces the data because page is
        // 1.
        page = 1;//刷新开始数据从新排序
        if (mParams != null) {
            // Only PageParams carries paging; any other request is sent unchanged.
            if (mParams instanceof PageParams) {
                ((PageParams) mParams).setCurrentPage(page, PAGE_SIZE);
            }
            doRequest(mParams, getPageCallback());
        }
    }

    /**
     * 请求数据 集合
     */
    private void launchPageRequest(BaseRequest params) {
        refreshAnimationStart();
        // The caller has already written the page number into params.
        doRequest(params, getPageCallback());
    }

    protected abstract void doRequest(BaseRequest params, Callback callback);

    /**
     * 进行公共的参数设置
     *
     * @return
     */
    protected abstract BaseRequest initPageRequest();

    /**
     * 获取回调
     *
     * @return
     */
    protected abstract Callback getPageCallback();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_swipe_refresh;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Must be set before the first response, since onRefresh and readCache both use it.
        mCacheKey = getCacheKey();
        mRefresh = (SwipyRefreshLayout) getView().findViewById(R.id.swipyRefreshLayout);
        initSwipyRefreshLayout();
    }

    public abstract String getCacheKey();

    /**
     * 初始化刷新列表
     */
    public void initSwipyRefreshLayout() {
        mRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            //头部 底部
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Example: on page 3, a bottom pull moves to page 4; a top pull then resets to
                // page 1.
                if (direction == SwipyRefreshLayoutDirection.TOP) {//刷新头部数据
                    page = 1;
                    isTOP = true;
                } else {//加载更多数据
                    // The page is advanced before the request; a failed load-more steps it back
                    // in onResponseFailure.
                    page++;
                    isTOP = false;
                }

                if (mParams != null) {
                    if (mParams instanceof PageParams) { //只有分页请求才设置页码
                        ((PageParams) mParams).setCurrentPage(page, PAGE_SIZE);
                    }
                    launchPageRequest(mParams);
                }

            }
        });
    }


    public View getNoDataTips() {
        return mNoDataTips;
    }

    @Override
    public synchronized void onResponseSuccess(Response response) {
        Object object = response.body();
        refreshAnimationStop();
        // A body of any other type only stops the animation.
        if (object instanceof PageTotalParams) {
            // An empty first page shows the no-data tip and still calls onRefresh, so the subclass
            // can clear its list and the cached copy is overwritten.
            if (((PageTotalParams) object).getList().size() == 0 && page == 1) {//如果没有返回数据，只有在刷新过后才进行数据清空的操作
                getNoDataTips().setVisibility(View.VISIBLE);
                onRefresh(object);
            } else {
                getNoDataTips().setVisibility(View.GONE);
                // A top pull or page 1 replaces the data. Anything else is a bottom pull past page
                // 1 and is appended through onPageUpdate.
                if (isTOP || page == 1) {
                    onRefresh(object);
                } else {
                    if (page > 1) {
                        if (((PageTotalParams) object).getList().size() < PAGE_SIZE) {
                        }
                        onPageUpdate(object);
                    }
                }
            }
        }

    }

    @Override
    public void onResponseFailure(String errorCode, String errorMsg) {
        refreshAnimationStop();
        // Undoes the step made by a failed load-more. Example: page 4 fails and page returns to 3,
        // so the next bottom pull asks for page 4 again.
        if (!isTOP && page > 1) {
            page--;
        }
    }

    /**
     * 如果顶部和底部 进行更新的时候 ，你可以重写 加入数据进入适配器即可
     */
    protected void onPageUpdate(Object response) {
    }

    /**
     * 数据页从头开始 需要把数据从新填充
     *
     * @param response
     */
    @SuppressWarnings("unchecked")
    protected void onRefresh(Object response) {
        // Stores the whole response as JSON under the cache key; an override must call super to
        // keep this caching.
        if (StringUtil.isNotEmpty(mCacheKey)) {//存储json字符串
            ACache.get().put(mCacheKey, GsonUtil.toJson(response));
        }
    }

    /**
     * 刷新控件
     */
    private SwipyRefreshLayout mRefresh;

    /**
     * 动画开启
     */
    public void refreshAnimationStart() {
        if (mRefresh != null) {
            // post queues the change on the view's UI thread, so network callbacks can call this.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                }
            });
        }
    }

    /**
     * 动画停止
     */
    public void refreshAnimationStop() {
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * 读取缓存，如果有缓存数据就填充到适配器
     */
    public void readCache(BaseAdapter adapter, Class mClass) {
        if (StringUtil.isNotEmpty(mCacheKey)) {//读取json字符串
            String rst = ACache.get().getAsString(mCacheKey);
            // Parses the cached JSON into mClass. Only a PageTotalParams result fills the adapter,
            // so mClass must be that type or a subclass of it.
            Object rslt = GsonUtil.fromJson(rst, mClass);
            if (rslt != null && rslt instanceof PageTotalParams) {
                adapter.setList(((PageTotalParams) rslt).getList());
            }
        }
    }


}
