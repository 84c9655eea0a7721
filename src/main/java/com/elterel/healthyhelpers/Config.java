/*
 * Supplies app configuration from BaseConfig properties. SMS_ACTIVE_TIME is read once, when the
 * class initializes. The WeChat and QQ credentials are fetched lazily by their getters and cached
 * in static fields.
 */
package com.elterel.healthyhelpers;

import com.elterel.base.BaseConfig;

public class Config extends BaseConfig {

    private static String WECHAT_APPID;

    private static String WECHAT_APPSECRET;

    public static final int SMS_ACTIVE_TIME = getPropertyInt("sms_active_time", false);

    private static String QQ_APPID;

    private static String QQ_APPKEY;

    public static String getWechatAppid() {
        // A null lookup result is not cached, so the property is fetched again on the next call.
        if (WECHAT_APPID == null) {
            WECHAT_APPID = getProperty("WECHAT_APPID");
        }
        return WECHAT_APPID;
    }

    public static String getWechatAppsecret() {
        if (WECHAT_APPSECRET == null) {
            WECHAT_APPSECRET = getProperty("WECHAT_APPSECRET");
        }
        return WECHAT_APPSECRET;
    }

    public static String getQQAppid() {
        if (QQ_APPID == null) {
            QQ_APPID = getProperty("QQ_APPID");
        }
        return QQ_APPID;
    }

    public static String getQQAppKEY(){
        if (QQ_APPKEY == null) {
            QQ_APPKEY = getProperty("QQ_APPKEY");
        }
        return QQ_APPKEY;
    }
}
