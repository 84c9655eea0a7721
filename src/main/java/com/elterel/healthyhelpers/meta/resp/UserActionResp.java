/*
 * Carries the reply to a user action: Response_Body holds score and days, both strings returned
 * unparsed, so arithmetic on them requires conversion first.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 用户行为（签到）
 */
public class UserActionResp extends ResponseData {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public static class Response_Body {
        private String score;
        private String days;

        public String getScore() {
            return score;
        }

        public String getDays() {
            return days;
        }
    }
}
