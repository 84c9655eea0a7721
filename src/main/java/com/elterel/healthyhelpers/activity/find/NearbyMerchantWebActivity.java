/*
 * Shows a nearby-merchants web page in a WebView and lets its scripts call back into the app
 * through a JavaScript bridge named "jsObj". The page address is built from BaseConfig.URL plus
 * the session identifier and the current coordinates. Bridge methods run on a WebView background
 * thread, so they post UI work through mHandler. For login, doLogin opens the login check, and a
 * matching LoginEvent later pushes the token into the page. Token pushes and chat only happen
 * while the WebView shows a page on the configured host.
 */
package com.elterel.healthyhelpers.activity.find;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.elterel.base.BaseConfig;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.activity.WebActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.util.ChatUtil;

import org.greenrobot.eventbus.EventBus;

public class NearbyMerchantWebActivity extends WebActivity {

    /**
     * Created in initWebView. Bridge calls and login events post through it, so they rely on
     * initWebView having run first.
     */
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nearmerchant_web;
    }

    @Override
    protected void initWebView(String title, String baseUrl) {
        // The baseUrl argument is not used; the address is rebuilt from BaseConfig.URL with the
        // session identifier, latitude and longitude as query parameters.
        super.initWebView(title, BaseConfig.URL + "view/nearmerchant.html?uid=" + AppSession.getSessionImei() + "&lat=" + AppSession.getLatitude() + "&lon=" + AppSession.getLongitude());

        mHandler = new Handler();

        getWebView().setSaveEnabled(false);
        // Page scripts reach this object as window.jsObj; only its methods marked
        // @JavascriptInterface are callable from JavaScript.
        getWebView().addJavascriptInterface(new AndroidForJs(), "jsObj");
        // Login events reach onLoginEvent only once registered; mHandler exists by now.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps LoginEvents from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public class AndroidForJs {
        AndroidForJs() {
        }

        @JavascriptInterface
        public void doLogin() {
            // Waits 150 ms, then runs gotoLoginForBack on mHandler's thread rather than on the
            // bridge thread.
            mHandler.postDelayed(gotoLoginForBack, 150);
        }

        @JavascriptInterface
        public void finishActivity() {
            // The result is set directly from the bridge thread; only finish is posted to the
            // handler.
            setResult(Activity.RESULT_OK);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void toChatDirection(final String merchantid, final String cover) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The URL is read on the handler thread, so chat opens only if the page shown
                    // at that moment is on the configured host.
                    if (!isMerchantPage(getWebView().getUrl())) {
                        return;
                    }
                    ConsultObject mObject = new ConsultObject();
                    mObject.setConsultuserid(AppSession.getUserid());
                    mObject.setMerchantid(merchantid);
                    mObject.setServuserheadpic(cover);
                    ChatUtil.toChatDirection(NearbyMerchantWebActivity.this, "", mObject);
                }
            });

        }

        @JavascriptInterface
        public String getUid() {
            if (StringUtil.isNotEmpty(AppSession.getToken())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateWebToken();
                    }
                });
            }
            // Returns the identifier at once. If a token exists, the token push runs later on the
            // handler thread.
            return AppSession.getSessionImei();
        }
    }

    public Runnable gotoLoginForBack = new Runnable() {
        @Override
        public void run() {
            PermissionManager.isNotNeedLogin(NearbyMerchantWebActivity.this, LoginEvent.ACTION_CODE_WEB_TO_LOGIN, "");
        }
    };


    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        // Only logins started with ACTION_CODE_WEB_TO_LOGIN, as doLogin does, push the new token
        // back into the page.
        if (event.getEventCode() == LoginEvent.ACTION_CODE_WEB_TO_LOGIN) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateWebToken();
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web history. Only when there is none does the activity
        // handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.getWebView().canGoBack()) {
            this.getWebView().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新前端Token
     */
    private void updateWebToken() {
        if (!isMerchantPage(getWebView().getUrl())) {
            return;
        }
        getWebView().loadUrl("javascript:updatetoken('" + AppSession.getToken() + "','" + AppSession.getUserid() + "')");
    }

    private boolean isMerchantPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(BaseConfig.URL);
        // Uri.getPort gives -1 when no port is written. So a base URL without a port does not
        // match a page that names port 443 explicitly.
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }
}
