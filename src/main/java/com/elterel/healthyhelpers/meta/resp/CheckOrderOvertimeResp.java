/*
 * Exposes the order id and status from the body of an order-timeout check. The body class has
 * getters only, so callers can read it but not change it.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 检查订单是否超时
 */
public class CheckOrderOvertimeResp extends ResponseData {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public static class Response_Body {
        private String orderid;
        private String status;

        public String getOrderid() {
            return orderid;
        }

        public String getStatus() {
            return status;
        }
    }
}
