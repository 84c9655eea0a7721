/*
 * Subclasses issue network calls from the list adapter through the shared RequestHelper, using the
 * adapter's context as the Activity.
 */
package com.elterel.healthyhelpers.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.meta.RequestHelper;

import java.util.List;

import retrofit2.Callback;

public abstract class BaseAdapter<T> extends com.elterel.base.adapter.BaseAdapter<T> {

    public BaseAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * getContext() must be an Activity, because it is cast before the call; any other Context type
     * throws ClassCastException.
     */
    public void doRequest(BaseRequest req, Callback callback) {
        RequestHelper.getInstance().doRequest((Activity) getContext(), req, callback);
    }
}
