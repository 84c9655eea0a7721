/*
 * Logs each upload outcome. Retrofit calls onResponse and onFailure; UploadHelper calls
 * onDoRequest with the call it has just queued.
 */
package com.elterel.base.upload;

import com.elterel.base.util.log.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义上传callback
 *
 */

public class UploadCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The status code and the attachmentid response header are joined with no separator
        // between them; a missing header prints as null.
        LogUtil.e("XXXXXXXXXXXXXXXXXXXXX","onResponse " + response.code() + response.headers().get("attachmentid"));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtil.e("XXXXXXXXXXXXXXXXXXXXX","onFailure " + t.getMessage());
    }

    public void onDoRequest(Call<T> call) {
        LogUtil.e("XXXXXXXXXXXXXXXXXXXXX","onDoRequest ");
    }
}
