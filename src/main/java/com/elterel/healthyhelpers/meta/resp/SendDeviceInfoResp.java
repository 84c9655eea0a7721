/*
 * Carries the reply to a personal temperature setting, with a nested body that holds the maximum
 * and normal temperature values as text.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

//个人温度设置接口Response
public class SendDeviceInfoResp extends ResponseData {

    private Response_Body response_body;


    public Response_Body getResponsebody() {
        return response_body;
    }



    public static class Response_Body {
        private String maxtemperature;

        public String getMaxtemperature() {
            return maxtemperature;
        }

        public void setMaxtemperature(String maxtemperature) {
            this.maxtemperature = maxtemperature;
        }

        public String getNormaltemperature() {
            return normaltemperature;
        }

        public void setNormaltemperature(String normaltemperature) {
            this.normaltemperature = normaltemperature;
        }

        /**
         * Declared after its accessors, which has no effect in Java; the value stays a string, so
         * callers must parse it before comparing numbers.
         */
        private String normaltemperature;

    }
}
