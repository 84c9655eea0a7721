// Stand-in for QQ Connect SDK's Tencent: no QQ app is here, so every share answers as not shared
// (onError on the main thread).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.ThreadManager;

public class Tencent {
    public static final int ERROR_NO_QQ = -6;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notShared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notShared(listener);
    }

    private void notShared(final IUiListener listener) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", "app " + appId));
            }
        });
    }

    /** Results come only from QQ's activities, which never run here: nothing is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
