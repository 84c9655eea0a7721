/*
 * A minimal SwipeRefreshFragment subclass whose page request, cache key and callback are all null
 * and whose doRequest does nothing, so it issues no request of its own.
 */
package com.elterel.base.demo;

import com.elterel.base.fragment.SwipeRefreshFragment;
import com.elterel.base.net.request.BaseRequest;

import retrofit2.Callback;

/**
 * @description：页面数据加载实例
 */

public class DemoListFragment extends SwipeRefreshFragment {

    @Override
    protected BaseRequest initPageRequest() {
        return null;
    }

    @Override
    protected void doRequest(BaseRequest req, Callback callback) {
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    protected Callback getPageCallback() {
        return null;
    }
}
