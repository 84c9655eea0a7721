/*
 * Carries one page of nearby hospitals and satisfies PageTotalParams by forwarding getPageTotal
 * and getList to the body's total and hospital list. Both forwarders require response_body to be
 * non-null and throw NullPointerException otherwise.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * 附近医院
 */
public class QryNearHospitalResp extends ResponseData implements PageTotalParams<QryNearHospitalResp.Response_Body.Hospital> {
    /**
     * Not assigned anywhere in this class, so it is null until filled from outside.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    @Override
    public String getPageTotal() {
        return response_body.getTotal();
    }

    @Override
    public List<Response_Body.Hospital> getList() {
        // Gives out the stored list reference; a reply without a hospital list makes this null
        // rather than empty.
        return response_body.getHospital();
    }

    public static class Response_Body {
        private String total;
        private List<Hospital> hospital;

        public String getTotal() {
            return total;
        }

        public List<Hospital> getHospital() {
            return hospital;
        }

        /**
         * Serializable, read-only record; no serialVersionUID is declared, so the default value
         * tracks the field layout.
         */
        public static class Hospital implements Serializable {
            private String hosname;
            private String picurl;
            private String tel;
            private String address;
            private String locatname;
            /**
             * distance, longitude and latitude are kept as strings and must be parsed before use
             * in any calculation.
             */
            private String distance;
            private String longitude;
            private String latitude;

            public String getHosname() {
                return hosname;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getTel() {
                return tel;
            }

            public String getAddress() {
                return address;
            }

            public String getLocatname() {
                return locatname;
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
        }
    }
}
