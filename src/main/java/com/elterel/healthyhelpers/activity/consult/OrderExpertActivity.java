package com.elterel.healthyhelpers.activity.consult;

import com.elterel.base.BaseConfig;
import com.elterel.healthyhelpers.activity.WebActivity;
import com.elterel.healthyhelpers.app.AppSession;

/**
 * 预约专家: the experts' web page. The "key" extra names the part of the page to show
 * ("drugstore" from the nearby-drugstore entry).
 */
public class OrderExpertActivity extends WebActivity {

    @Override
    protected void getIntentData() {
        String key = getIntent().getStringExtra("key");
        initWebView("drugstore".equals(key) ? "附近药店" : "预约专家", BaseConfig.URL + "view/orderexpert.html?key="
                + (key == null ? "" : key) + "&uid=" + AppSession.getSessionImei());
    }
}
