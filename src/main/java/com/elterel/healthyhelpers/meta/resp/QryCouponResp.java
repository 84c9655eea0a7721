/*
 * Wraps one page of coupons and exposes it through PageTotalParams: getPageTotal returns the
 * body's total string and getList its coupon list, both by dereferencing response_body, which must
 * already be non-null. Each Coupon is Serializable and read-only, with its value, status and
 * failure time kept as text.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表
 */
public class QryCouponResp extends ResponseData implements PageTotalParams<QryCouponResp.Response_Body.Coupon> {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    @Override
    public String getPageTotal() {
        return response_body.getTotal();
    }

    @Override
    public List<Response_Body.Coupon> getList() {
        // Returns the stored list itself, not a copy, and null when the body had no coupon list.
        return response_body.getCoupon();
    }

    public static class Response_Body {
        private String total;
        private List<Coupon> coupon;

        public String getTotal() {
            return total;
        }

        public List<Coupon> getCoupon() {
            return coupon;
        }

        /**
         * No serialVersionUID is declared, so the default one follows the class's fields and
         * changes if they do.
         */
        public static class Coupon implements Serializable {
            private String instcode;
            private String couponname;
            private String resvalue;
            private String status;
            private String failuretime;

            public String getInstcode() {
                return instcode;
            }

            public String getCouponname() {
                return couponname;
            }

            public String getResvalue() {
                return resvalue;
            }

            public String getStatus() {
                return status;
            }

            public String getFailuretime() {
                return failuretime;
            }
        }
    }
}
