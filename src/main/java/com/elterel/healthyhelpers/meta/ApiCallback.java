/*
 * Adapts Retrofit callbacks to the app's ResponseCallback pair. onResponse reads the retcode from
 * the response head. A retcode of 0 goes to onResponseSuccess, codes 1001 to 1004 clear the local
 * session and post a logout event, and other codes or a missing head go to onResponseFailure.
 * Subclasses override the two ResponseCallback methods and call super. The super methods skip
 * their work while the owning BaseActivity is finishing or destroyed, and otherwise forward to an
 * optional decorator callback.
 */
package com.elterel.healthyhelpers.meta;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.elterel.base.activity.BaseActivity;
import com.elterel.base.json.GsonUtil;
import com.elterel.base.net.response.ResponseCallback;
import com.elterel.base.net.response.ResponseHeadImpl;
import com.elterel.base.net.response.Response_Head;
import com.elterel.base.util.ACache;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.StringUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.db.ChatProvider;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：回调接口
 */

public class ApiCallback<T> implements Callback<T>, ResponseCallback<T> {

    /**
     * Optional extra listener that receives the same success and failure calls once the activity
     * checks pass. It is set through the constructor or setCallbackDecorator; null means none.
     */
    private ResponseCallback callbackDecorator;

    public static final int RETURNERROR = -1;
    public static final int RETURNSUCCESS = 0;
    public static final int RETURNFAIL = 1;
    /**
     * Starts as RETURNERROR and is set by onResponse to RETURNSUCCESS or RETURNFAIL. The logout
     * branch and onFailure leave it unchanged.
     */
    public int reqReturnInfo = RETURNERROR;
    public Context context;
    /**
     * Set only by the Activity constructor; after a success it is shown as a toast if not empty.
     */
    public String mSuccessTip;

    public ApiCallback(Activity activity, String successTip) {
        this.context = activity;
        this.mSuccessTip = successTip;
    }

    public ApiCallback(Context activity) {
        this.context = activity;
    }

    public ApiCallback(Context activity, ResponseCallback callback) {
        this.context = activity;
        callbackDecorator = callback;
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        LogUtil.e("XXXXXXXXXXXXXXXXXXXXXXX", "onResponse");
        // Null stands for any missing link from the response down to the retcode, so the branches
        // below can use the retcode without further null checks.
        Response_Head.Retinfo retinfo = getRetinfo(response);
        if (retinfo == null) {
            onResponseFailure("-1", "系统繁忙，请稍后重试");
            return;
        }
        if (response.body() instanceof ResponseHeadImpl) {
            LogUtil.e("XXXXXXXXXXXXXXXXXXXXXXX", "onResponse:" + retinfo.getRetcode() + "-" + retinfo.getRetmsg());
            LogUtil.e("XXXXXXXXXXXXXXXXXXXXXXX", "onResponse: " + GsonUtil.toJson(response.body()));
            String retCode = retinfo.getRetcode();
            // An empty retcode counts as a failure, reported with the server's message.
            if (StringUtil.isEmpty(retCode)) {
                reqReturnInfo = RETURNFAIL;
                CustomToast.showErrorToast(retinfo.getRetmsg());
                onResponseFailure(retinfo.getRetcode(), retinfo.getRetmsg());
            } else if (retCode.equals("0")) {
                // An exception from a subclass's success handler, such as a failed body cast,
                // becomes a failure with code -1, so the failure path still runs.
                try {
                    reqReturnInfo = RETURNSUCCESS;
                    onResponseSuccess(response);
                } catch (Exception e) {
                    LogUtil.e("ApiCallback Exception", "error:" + e.getMessage());
                    LogUtil.e("XXXXXXXXXXXXXXXXXXXXXXX", "onResponse exception: " + e.getMessage());
                    reqReturnInfo = RETURNFAIL;
                    onResponseFailure("-1", e.getMessage());
                }
            } else if (retCode.equals("1001")
                    || retCode.equals("1002")
                    || retCode.equals("1003")
                    || retCode.equals("1004")) {
                // 登录失效：清除本地会话并通知重新登录
                ChatProvider.markAllMsgAsRead(context.getContentResolver());
                // Clears the cache and the stored user, logs out of the EMClient chat session, and
                // posts a LoginEvent. onResponseFailure is not called on this path, so subclass
                // failure handling does not run.
                ACache.get().clear();
                AppSession.clearUserInfo();
                CustomToast.showErrorToast(retinfo.getRetmsg());
                EMClient.getInstance().logout(true);
                EventBus.getDefault().post(new LoginEvent(false,0,"Logout"));
            } else {
                reqReturnInfo = RETURNFAIL;
                CustomToast.showErrorToast(retinfo.getRetmsg());
                onResponseFailure(retinfo.getRetcode(), retinfo.getRetmsg());
            }
        } else {
            LogUtil.e("IIIIIIIIIIIXXXXXXXXXX", "onResponse: " + GsonUtil.toJson(response));
        }
    }

    /**
     * Checks response, body, head, retinfo and retcode in that order, logging and returning null
     * at the first one that is missing.
     */
    private Response_Head.Retinfo getRetinfo(Response<T> response) {
        Response_Head.Retinfo retinfo;
        if (response == null) {
            retinfo = null;
            LogUtil.w("IIIIIII", "response is null");
        } else if (response.body() == null) {
            retinfo = null;
            LogUtil.w("IIIIIII", "response.body is null");
        } else if ((((ResponseHeadImpl) response.body()).getResponseHead()) == null) {
            retinfo = null;
            LogUtil.w("IIIIIII", "responseHead is null");
        } else if ((((ResponseHeadImpl) response.body()).getResponseHead().getRetinfo()) == null) {
            retinfo = null;
            LogUtil.w("IIIIIII", "retinfo is null");
        } else if ((((ResponseHeadImpl) response.body()).getResponseHead().getRetinfo().getRetcode()) == null) {
            retinfo = null;
            LogUtil.w("IIIIIII", "retcode is null");
        } else {
            retinfo = ((ResponseHeadImpl) response.body()).getResponseHead().getRetinfo();
        }
        return retinfo;
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        // Network or conversion errors show a toast, then go through the same failure path with
        // code -1.
        CustomToast.showErrorToast("系统繁忙，请稍后再试");
        onResponseFailure("-1", "系统繁忙，请稍后再试");
    }

    /**
     * 若需要回调经过修饰的接口
     *
     * @param callback 实现了ResponseCallback接口,用以修饰的对象
     */
    public final void setCallbackDecorator(ResponseCallback callback) {
        callbackDecorator = callback;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResponseFailure(String errorCode, String errorMsg) {
        // Below API 17 isDestroyed is unavailable, so only isFinishing is checked there. A closing
        // activity returns early, before either the dialog or the decorator is touched.
        if (context instanceof BaseActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((BaseActivity) context).isFinishing() || ((BaseActivity) context).isDestroyed()) {
                    return;
                }
            } else {
                if (((BaseActivity) context).isFinishing()) {
                    return;
                }
            }
            ((BaseActivity) context).dismissProgressDialog();
        }
        if (callbackDecorator != null) {
            callbackDecorator.onResponseFailure(errorCode, errorMsg);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResponseSuccess(Response<T> response) {
        // Same lifecycle guard as onResponseFailure, written as a single condition; a context that
        // is not a BaseActivity always passes.
        if (!(context instanceof BaseActivity) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? !((BaseActivity) context).isFinishing() && !((BaseActivity) context).isDestroyed()
                : !((BaseActivity) context).isFinishing())) {
            if (callbackDecorator != null) {
                callbackDecorator.onResponseSuccess(response);
            }
            if (StringUtil.isNotEmpty(mSuccessTip)) {
                CustomToast.shortShow(mSuccessTip);
            }
        }
    }
}
