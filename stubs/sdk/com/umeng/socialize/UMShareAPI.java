// Stand-in for Umeng Share SDK's UMShareAPI: sign-in answers with the platform account this stand-in
// holds, set by the system properties umeng.<platform>.uid and umeng.<platform>.name (platform in
// lower case, e.g. umeng.qq.uid), with defaults. No QQ or WeChat app is asked.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_AUTH = 0;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PlatformConfig.getAppId(platform) == null) {
                    listener.onError(platform, ACTION_AUTH, new IllegalStateException(platform + " is not configured"));
                    return;
                }
                String p = "umeng." + platform.name().toLowerCase();
                Map<String, String> data = new HashMap<>();
                data.put("uid", System.getProperty(p + ".uid", platform.name().toLowerCase() + "_uid_1"));
                data.put("name", System.getProperty(p + ".name", platform.name().toLowerCase() + " user"));
                listener.onComplete(platform, ACTION_AUTH, data);
            }
        });
    }

    /** Sign-in answers without another app, so no result is awaited here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
