/*
 * Wraps another upload callback to handle the upload of a user's background picture. When the
 * upload reply is successful and carries both the attachment URL header and the attachment id
 * header, it stores the URL in the session. It then sends a profile-update request that sets the
 * background to that attachment id. Every event is then passed on to the wrapped callback, if one
 * was given.
 */
package com.elterel.healthyhelpers.meta.callbak;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elterel.base.upload.UploadCallback;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.RequestHelper;
import com.elterel.healthyhelpers.meta.req.ManageUser;

import retrofit2.Call;
import retrofit2.Response;

public class UserBgUploadCallback<T> extends UploadCallback<T> {

    private UploadCallback mCallback;

    private Context mContext;

    public UserBgUploadCallback(Context context, UploadCallback callback) {
        this.mCallback = callback;
        mContext = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        LogUtil.w("IIIIIIIIIII", "upload image sussessful");

        String backurl = response.headers().get("attchurl");
        String attachmentId = response.headers().get("attachmentid");
        // Both headers must be present. If either is missing, the session and profile are left
        // unchanged, but the wrapped callback still receives the response.
        if (response.isSuccessful() && backurl != null && attachmentId != null) {
            // 修改本地背景图片地址
            AppSession.setBackurl(backurl);

            // 修改个人信息(背景图片!!)
            doManageUserReq(attachmentId);
        }

        if (mCallback != null) {
            mCallback.onResponse(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        super.onFailure(call, t);

        if (mCallback != null) {
            mCallback.onFailure(call, t);
        }
    }

    @Override
    public void onDoRequest(Call<T> call) {
        super.onDoRequest(call);

        if (mCallback != null) {
            mCallback.onDoRequest(call);
        }
    }

    // 请求修改个人信息(背景图片)
    private void doManageUserReq(String backurl) {
        ManageUser req = new ManageUser();
        req.setConsulterid(AppSession.getUserid());
        //1 头像 2 背景图片
        req.setAction("2");
        // The parameter named backurl actually receives the attachment id header, and that id is
        // sent as the background picture id.
        req.setBackpicid(backurl);
        Log.e("XXXXXXXXXXX",backurl);
        // The context is cast to Activity here, so this callback has to be built with an Activity
        // context.
        RequestHelper.getInstance().doRequest((Activity) mContext, req, new ApiCallback(mContext));
    }

}
