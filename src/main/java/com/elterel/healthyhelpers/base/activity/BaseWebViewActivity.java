/*
 * Shows a web page, given by intent extras, in a WebView with a loading progress bar. onCreate
 * sets the layout and passes the url and title extras to initWebView. initWebView sets the title,
 * loads the page, enables JavaScript, DOM storage and an app cache, and installs a client that
 * keeps navigation on the starting host, sends tel: links to the dialer and other links to outside
 * apps. Pages can call the objBase JavaScript bridge to read the session id. Subclasses may change
 * the layout or how the url and title are obtained.
 */
package com.elterel.healthyhelpers.base.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;

public class BaseWebViewActivity extends BaseActivity {

    /**
     * Intent extra keys read by getIntentData.
     */
    public static final String INTENT_URL = "url";

    public static final String INTENT_TITLE = "title";
    private WebView mWvDetail;
    private ProgressBar mPbLoadWeb;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        mHandler = new Handler();
        getIntentData();
    }

    /**
     * Subclasses may override this to supply the title and url another way.
     */
    protected void getIntentData() {
        String url = getIntent().getStringExtra(INTENT_URL);
        String title = getIntent().getStringExtra(INTENT_TITLE);
        initWebView(title, url);
    }

    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    protected void initWebView(String title, String url) {
        // The title is set only when it is not empty.
        if (StringUtil.isNotEmpty(title)) {
            setCenterTitle(title);
        }

        // With no url the WebView is never looked up, so getWebView returns null.
        if (StringUtil.isEmpty(url)) {
            return;
        }

        mWvDetail = (WebView) findViewById(R.id.wv);
        mPbLoadWeb = (ProgressBar) findViewById(R.id.pb_load_web);

        mWvDetail.loadUrl(url);

        mWvDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        mWvDetail.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoadWeb.setProgress(newProgress);

                // Progress 100 means loading is complete, and the bar then hides.
                if (newProgress == 100) {
                    mPbLoadWeb.setVisibility(View.GONE);
                }
            }

        });

        WebSettings setting = mWvDetail.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MB cache limit.
        setting.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        setting.setAppCachePath(appCachePath);
        setting.setAllowFileAccess(true);
        setting.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0以上禁止混合模式加载
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        // Host of the starting page; later links are compared against it.
        final String host = Uri.parse(url).getHost();
        // JavaScript on the page reaches JsToAndroid as window.objBase.
        getWebView().addJavascriptInterface(new JsToAndroid(), "objBase");
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: on a page from the starting host, a link to the same host loads in
                // place, a link to another host opens in an outside app, and a tel: link opens the
                // dialer. If no app can take the intent, the link is ignored. Returning true means
                // the WebView never follows a link on its own.
                try {
                    if (url.startsWith("tel:")) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    } else if (host != null && host.equals(Uri.parse(url).getHost())) {
                        view.loadUrl(url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } catch (ActivityNotFoundException e) {
                    // no app can handle this link
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });

    }

    /**
     * Returns null when initWebView returned early for lack of a url.
     */
    protected WebView getWebView() {
        return mWvDetail;
    }

    public class JsToAndroid {

        /**
         * Callable from page JavaScript; it returns the session IMEI held by AppSession.
         */
        @JavascriptInterface
        public String getUid() {
            return AppSession.getSessionImei();
        }
    }

}
