/*
 * Loads the platform search page in the inherited web view and exposes AndroidForJs as "jsObj".
 * Page script can use it to start login, close the screen, open a chat with a merchant, or read
 * the session identifier. JavascriptInterface methods run off the main thread, so finishing, login
 * navigation and loadUrl are posted to mHandler, which initWebView creates. After a login started
 * from this page, onLoginEvent pushes the token and user ID into the page through updateWebToken.
 * The back key walks back through web history before leaving.
 */
package com.elterel.healthyhelpers.activity;

import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.elterel.base.BaseConfig;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.app.PermissionManager;
import com.elterel.healthyhelpers.bean.ConsultObject;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.util.ChatUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：平台搜索的WEB页面. <br/>
 */
public class SearchOnPlatformWebActivity extends WebActivity {

    public class AndroidForJs {

        AndroidForJs() {
        }

        @JavascriptInterface
        public void doLogin() {
            // Login runs after a 150 ms delay on the handler.
            mHandler.postDelayed(gotoLoginForBack, 150);
        }

        @JavascriptInterface
        public void finishActivity() {
            // The result is set at once; finish itself is posted to the main thread.
            setResult(RESULT_OK);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void toChatDirection(String merchantid,String cover) {
            ConsultObject mObject = new ConsultObject();
            mObject.setConsultuserid(AppSession.getUserid());
            mObject.setMerchantid(merchantid);
            mObject.setServuserheadpic(cover);
            ChatUtil.toChatDirection(SearchOnPlatformWebActivity.this, "", mObject);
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
            return AppSession.getSessionImei();
        }
    }

    /**
     * 去登录，登录后返回本页面
     */
    public Runnable gotoLoginForBack = new Runnable() {
        @Override
        public void run() {
            PermissionManager.isNotNeedLogin(SearchOnPlatformWebActivity.this,
                    LoginEvent.ACTION_CODE_WEB_TO_LOGIN, "");
        }
    };

    /** 主线程处理类 */
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nearmerchant_web;
    }

    @Override
    protected void initWebView(String title, String url) {
        // The given url is ignored; the page is always BaseConfig.URL plus the search page path,
        // and only the title is passed through.
        super.initWebView(title, BaseConfig.URL + "view/searchonplatform.html");
        mHandler = new Handler();
        getWebView().addJavascriptInterface(new AndroidForJs(), "jsObj");
        // Login events reach onLoginEvent only once registered; mHandler exists by now.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        // Only logins tagged ACTION_CODE_WEB_TO_LOGIN refresh the page token; other codes get only
        // the superclass handling.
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
        if ((keyCode == KeyEvent.KEYCODE_BACK) && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls the page's updatetoken(token, userid) function, with both values placed inside single
     * quotes.
     */
    private void updateWebToken() {
        getWebView().loadUrl("javascript:updatetoken('" + AppSession.getToken() + "','" + AppSession.getUserid() + "')");
    }
}
