/*
 * Fragment base that inflates the subclass's layout and then hands over to initView(), in that
 * order, and sends requests through the shared RequestHelper.
 */
package com.elterel.healthyhelpers.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.meta.RequestHelper;

import retrofit2.Callback;

public abstract class BaseFragment extends com.elterel.base.fragment.BaseFragment {

    public void doRequest(BaseRequest req, Callback callback) {
        RequestHelper.getInstance().doRequest(getActivity(), req, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated with attachToRoot false because the fragment framework adds
        // the returned view to the container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    protected abstract void initView();

    protected abstract int getLayoutId();
}
