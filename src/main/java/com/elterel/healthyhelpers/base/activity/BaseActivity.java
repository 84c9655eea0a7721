/*
 * Common parent for the app's activities. It routes network calls through the shared
 * RequestHelper, using this activity as the context. It offers ready-made runnables that jump to
 * the login or main screen and close the current one. It closes itself on certain login events
 * received through EventBus on the main thread, and it reports page views to Umeng analytics on
 * resume when that is enabled.
 */
package com.elterel.healthyhelpers.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.healthyhelpers.Config;
import com.elterel.healthyhelpers.activity.MainActivity;
import com.elterel.healthyhelpers.activity.login.LoginActivity;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.db.datautil.UserDataUtil;
import com.elterel.healthyhelpers.event.LoginEvent;
import com.elterel.healthyhelpers.meta.RequestHelper;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends com.elterel.base.activity.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void doRequest(BaseRequest request, retrofit2.Callback callback) {
        RequestHelper.getInstance().doRequest(this, request, callback);
    }

    /**
     * Finishes after starting login, so the back key does not return to this screen.
     */
    public Runnable gotoLoginAct = new Runnable() {

        @Override
        public void run() {
            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };
    public Runnable gotoMainAct = new Runnable() {

        @Override
        public void run() {

            Intent intent;

            // Loads the stored user info into AppSession before MainActivity starts, so the main
            // screen sees the logged-in user.
            UserLoginResp.Response_Body resp = UserDataUtil.getUserDB().getUserInfo();
            AppSession.setUserLoginResp(resp);
            intent = new Intent(BaseActivity.this, MainActivity.class);

            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        int eventCode = event.getEventCode();
        // For event code 0 or 29, every receiving screen except MainActivity closes, which leaves
        // the main screen on top.
        if (eventCode == 0 || eventCode == 29) {
            if (!(this instanceof MainActivity)) {
                finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics run only when Config.isUmengEnable is set.
        if (Config.isUmengEnable) {
            MobclickAgent.onPageStart(getClass().getName());
            MobclickAgent.onResume(this);
        }
    }


}
