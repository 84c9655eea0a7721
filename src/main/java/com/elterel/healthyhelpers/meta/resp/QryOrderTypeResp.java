/*
 * Holds an order-type query reply: Response_Body pairs an ordernum string with an orderids array.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 订单类型查询
 */
public class QryOrderTypeResp extends ResponseData {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public static class Response_Body {
        private String ordernum;
        private String[] orderids;

        public String getOrdernum() {
            return ordernum;
        }

        /**
         * Returns the stored array itself, so writes to its elements change this body; null when
         * absent.
         */
        public String[] getOrderids() {
            return orderids;
        }
    }
}
