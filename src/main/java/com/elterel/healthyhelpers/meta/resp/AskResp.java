/*
 * Exposes the order id and customer id from the body of an ask response. The body class has
 * getters only, so callers can read it but not change it.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 提问
 */
public class AskResp extends ResponseData {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public static class Response_Body {
        private String orderid;
        private String custid;

        public String getOrderid() {
            return orderid;
        }

        public String getCustid() {
            return custid;
        }
    }
}
