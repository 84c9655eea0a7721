/*
 * Carries the server's reply to a WeChat prepay request: getResponsebody exposes one Response_Body
 * holding the payment parameters as strings. Nothing here assigns response_body, so the getter
 * returns null until the field is populated from outside.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 获取微信预支付信息
 */
public class GetWeChatPrePayIdResp extends ResponseData {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    /**
     * Read-only holder; every value, including timeStamp and needpay, stays a String and is
     * returned as stored, without parsing or checks.
     */
    public static class Response_Body {
        private String needpay;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getNeedpay() {
            return needpay;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
