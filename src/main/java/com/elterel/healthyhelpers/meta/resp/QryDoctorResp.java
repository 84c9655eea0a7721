/*
 * Carries the detail view of a single doctor: Response_Body holds the doctor's profile strings
 * alongside a list of Evals entries. No PageTotalParams adapter is implemented here, so the list
 * is reached only through getResponsebody().getList().
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

import java.util.List;

/**
 * 医生详情
 */
public class QryDoctorResp extends ResponseData {
    /**
     * Never assigned in this class, so getResponsebody returns null until filled from outside.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public static class Response_Body {
        private String doctorid;
        private String nickname;
        private String headurl;
        private String company;
        private String department;
        /**
         * fee and servicetimes are stored as text; convert them before doing arithmetic.
         */
        private String fee;
        private String gooddesc;
        private String goodeval;
        private String memo;
        private String servicetimes;
        /**
         * The only nested collection; getList returns this exact reference, or null when absent.
         */
        private List<Evals> list;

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

        public String getFee() {
            return fee;
        }

        public String getGooddesc() {
            return gooddesc;
        }

        public String getGoodeval() {
            return goodeval;
        }

        public String getMemo() {
            return memo;
        }

        public String getServicetimes() {
            return servicetimes;
        }

        public List<Evals> getList() {
            return list;
        }

        /**
         * One Evals entry with its own nickname and headurl, separate from the doctor's fields of
         * the same names; star is held as a string.
         */
        public static class Evals {
            private String nickname;
            private String headurl;
            private String star;
            private String content;

            public String getNickname() {
                return nickname;
            }

            public String getHeadurl() {
                return headurl;
            }

            public String getStar() {
                return star;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
