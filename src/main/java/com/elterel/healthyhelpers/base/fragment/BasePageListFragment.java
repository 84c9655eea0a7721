/*
 * Swipe-refresh list base that sends requests through RequestHelper and supplies an ApiCallback
 * for paged loading.
 */
package com.elterel.healthyhelpers.base.fragment;

import com.elterel.base.fragment.SwipeRefreshFragment;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.RequestHelper;

import retrofit2.Callback;

public abstract class BasePageListFragment extends SwipeRefreshFragment {

    @Override
    public void doRequest(BaseRequest req, Callback callback) {
        // When the fragment has no Activity, the request is dropped and the callback is never
        // called.
        if(getActivity() != null) {
            RequestHelper.getInstance().doRequest(getActivity(), req, callback);
        }
    }

    @Override
    protected final Callback getPageCallback() {
        // Each call builds a new callback tied to the current Activity and this fragment.
        return new ApiCallback(getActivity(), this);
    }
}
