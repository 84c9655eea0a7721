/*
 * Web screen whose page script can close it: finishActivity, exposed to JavaScript as "jsObj",
 * sets RESULT_OK for the caller and then finishes.
 */
package com.elterel.healthyhelpers.activity;

import android.os.Handler;
import android.webkit.JavascriptInterface;

public class EvaluationActivity extends WebActivity {

    private Handler mHandler = new Handler();

    @Override
    protected void initWebView(String title, String url) {
        super.initWebView(title, url);
        getWebView().setSaveEnabled(false);
        getWebView().addJavascriptInterface(new AndroidForJs(), "jsObj");
    }

    //定义js需要调用的方法
    public class AndroidForJs {
        AndroidForJs() {}

        @JavascriptInterface
        public void finishActivity() {
            setResult(RESULT_OK);
            // Calls from the JavaScript bridge arrive off the main thread, so finish is posted to
            // mHandler, which was created on the main thread together with the activity.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
