/*
 * Wraps one page of nearby doctors behind PageTotalParams: getPageTotal forwards the body's total
 * string and getList its doctor list, each by dereferencing response_body, which must be non-null
 * first. Doctor entries are Serializable and expose only getters, so nothing in this code changes
 * their values after they arrive.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * 附近医生
 */
public class QryNearDoctorResp extends ResponseData implements PageTotalParams<QryNearDoctorResp.Response_Body.Doctor> {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    @Override
    public String getPageTotal() {
        // Returned as the raw string; for example a total of "0" is still a non-null string, while
        // a missing total yields null.
        return response_body.getTotal();
    }

    @Override
    public List<Response_Body.Doctor> getList() {
        // Same list instance as the body holds, not a copy.
        return response_body.getDoctor();
    }

    public static class Response_Body {
        private String total;
        private List<Doctor> doctor;

        public String getTotal() {
            return total;
        }

        public List<Doctor> getDoctor() {
            return doctor;
        }

        /**
         * Lacks a declared serialVersionUID, so the default one derived from the class structure
         * changes if fields are added or removed.
         */
        public static class Doctor implements Serializable {
            private String doctorid;
            private String nickname;
            private String headurl;
            private String company;
            private String department;
            private String label;
            private String gooddesc;
            private String fee;
            private String servicenum;
            private String locatname;
            /**
             * distance and fee are strings, so sorting by them as numbers needs explicit parsing.
             */
            private String distance;
            private String ceurl;

            public String getDoctorid() {
                return doctorid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadurl() {
                return headurl;
            }

            public String getCompany() {
                return company;
            }

            public String getDepartment() {
                return department;
            }

            public String getLabel() {
                return label;
            }

            public String getGooddesc() {
                return gooddesc;
            }

            public String getFee() {
                return fee;
            }

            public String getServicenum() {
                return servicenum;
            }

            public String getLocatname() {
                return locatname;
            }

            public String getDistance() {
                return distance;
            }

            public String getCeurl() {
                return ceurl;
            }
        }
    }
}
