/*
 * Recycler-list fragment base whose doRequest sends requests through the shared RequestHelper,
 * passing the hosting Activity.
 */
package com.elterel.healthyhelpers.base.fragment;

import com.elterel.base.fragment.RecyclerViewFragment;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.meta.RequestHelper;

import retrofit2.Callback;

public abstract class BaseListFragment extends RecyclerViewFragment{

    public void doRequest(BaseRequest req, Callback callback) {
        RequestHelper.getInstance().doRequest(getActivity(), req, callback);
    }
}
