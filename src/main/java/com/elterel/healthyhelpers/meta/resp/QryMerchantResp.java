/*
 * Holds one page of merchants and adapts it to PageTotalParams by routing getPageTotal to the
 * body's total and getList to its merchant list. Both adapters call into response_body directly
 * and throw NullPointerException if it is still null. Each Merchant is a read-only, Serializable
 * record whose every value is a string.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * 商家列表
 */
public class QryMerchantResp extends ResponseData implements PageTotalParams<QryMerchantResp.Response_Body.Merchant> {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    @Override
    public String getPageTotal() {
        return response_body.getTotal();
    }

    @Override
    public List<Response_Body.Merchant> getList() {
        // Returns the body's own list, so changes made through it show up in
        // getResponsebody().getMerchant() as well.
        return response_body.getMerchant();
    }

    public static class Response_Body {
        private String total;
        private List<Merchant> merchant;

        public String getTotal() {
            return total;
        }

        public List<Merchant> getMerchant() {
            return merchant;
        }

        /**
         * Serializable without a declared serialVersionUID, so its default identifier changes
         * whenever the field set changes.
         */
        public static class Merchant implements Serializable {
            private String merchantid;
            private String mername;
            private String cover;
            private String coverpic;
            private String profile;
            private String phone;
            private String address;
            /**
             * distance, longitude and latitude are text; turning them into numbers, and handling
             * null or malformed values, is left to the caller.
             */
            private String distance;
            private String longitude;
            private String latitude;
            private String actionflag;

            public String getMerchantid() {
                return merchantid;
            }

            public String getMername() {
                return mername;
            }

            public String getCover() {
                return cover;
            }

            public String getCoverpic() {
                return coverpic;
            }

            public String getProfile() {
                return profile;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getDistance() {
                return distance;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getActionflag() {
                return actionflag;
            }
        }
    }
}
