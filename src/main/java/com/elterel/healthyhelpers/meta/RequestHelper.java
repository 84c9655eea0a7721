/*
 * Sends API requests through one process-wide instance. doRequest checks the network, calls the
 * ApiRequest method with the opcode and the request content, and enqueues the returned Retrofit
 * call. If it can't send, it shows an error toast and closes the progress dialog on the callback
 * thread.
 */
package com.elterel.healthyhelpers.meta;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.elterel.base.BaseConfig;
import com.elterel.base.FinApplication;
import com.elterel.base.activity.BaseActivity;
import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.NetUtil;
import com.elterel.base.util.log.LogUtil;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口请求帮助类：请求对象的opcode即ApiRequest中的方法名和接口路径，请求内容由MyRequestParams生成
 */
public class RequestHelper {

    /**
     * Shared by every Retrofit service built here and by the plain GET method, so all requests use
     * one OkHttp connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, and class loading makes
     * that creation thread-safe.
     */
    private static class RequestHelperHolder {
        static final RequestHelper INSTANCE = new RequestHelper();
    }

    public static RequestHelper getInstance() {
        return RequestHelperHolder.INSTANCE;
    }

    public boolean doRequest(Activity activity, BaseRequest request, Callback callback) {
        return doRequest(activity, request, callback, null);
    }

    /**
     * Returns false when the request was not sent (no network or no such API); the callback is
     * then not called. With a handler, the callback runs on the handler's thread.
     */
    @SuppressWarnings("unchecked")
    public boolean doRequest(Activity activity, BaseRequest request, Callback callback, Handler handler) {
        // A network state of 0 counts as offline, and nothing is enqueued.
        if (NetUtil.getNetworkState(FinApplication.getContext()) == 0) {
            notSent(activity, handler, "当前网络不可用，请检查网络设置");
            return false;
        }
        String opcode = request.getOpcode();
        try {
            // The ApiRequest method must take two Strings. A missing method or any failure while
            // invoking or enqueuing goes to the catch below.
            Call call = (Call) ApiRequest.class.getMethod(opcode, String.class, String.class)
                    .invoke(createApi(handler), opcode, new MyRequestParams(request).getReqContent());
            call.enqueue(callback);
            return true;
        } catch (Exception e) {
            LogUtil.e("RequestHelper", opcode + ": " + e);
            notSent(activity, handler, "系统繁忙，请稍后再试");
            return false;
        }
    }

    /**
     * 普通GET请求
     */
    public void doRequest(String url, okhttp3.Callback callback) {
        // The callback runs on an OkHttp worker thread, not the main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /**
     * A new service is built per request because the callback executor depends on the handler.
     * Without a handler, Retrofit's default Android executor delivers callbacks on the main
     * thread.
     */
    private ApiRequest createApi(final Handler handler) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client)
                .baseUrl(BaseConfig.URL)
                // 设置Url不被转义
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().create()));
        if (handler != null) {
            builder.callbackExecutor(new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            });
        }
        return builder.build().create(ApiRequest.class);
    }

    private void notSent(final Activity activity, Handler handler, final String msg) {
        (handler != null ? handler : mainHandler).post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissProgressDialog();
                }
                CustomToast.showErrorToast(msg);
            }
        });
    }
}
