/*
 * Models the area lookup reply: Response_Body carries two lists, arealist of AreaList entries and
 * specailarealist of Specailarealist entries, which share code, name, type, parent and phonetic
 * fields while the latter also adds flag. The outer getArealist is a shortcut for
 * getResponsebody().getArealist(), so it throws NullPointerException if the body is null. Only
 * Specailarealist is Serializable and partly writable.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * 地区列表
 */
public class QueryAreaResp extends ResponseData {
    /**
     * Not assigned in this class; null until filled from outside.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public List<Response_Body.AreaList> getArealist() {
        return response_body.getArealist();
    }

    public static class Response_Body {
        private List<AreaList> arealist;
        private List<Specailarealist> specailarealist;

        /**
         * Returns the stored list reference, or null when the reply held no arealist.
         */
        public List<AreaList> getArealist() {
            return arealist;
        }

        public List<Specailarealist> getSpecailarealist() {
            return specailarealist;
        }

        /**
         * Read-only and not Serializable; its values come only from the reply.
         */
        public static class AreaList {
            private String areacode;
            private String areaname;
            private String areatype;
            private String parentcode;
            private String officialcode;
            private String phonetic;

            public String getAreacode() {
                return areacode;
            }

            public String getAreaname() {
                return areaname;
            }

            public String getAreatype() {
                return areatype;
            }

            public String getParentcode() {
                return parentcode;
            }

            public String getOfficialcode() {
                return officialcode;
            }

            public String getPhonetic() {
                return phonetic;
            }
        }

        /**
         * Serializable with no declared serialVersionUID, so its default identifier changes
         * whenever fields change.
         */
        public static class Specailarealist implements Serializable {
            private String areacode;
            private String areaname;
            private String areatype;
            private String parentcode;
            private String officialcode;
            private String phonetic;
            private String flag;

            public String getAreacode() {
                return areacode;
            }

            /**
             * Setters cover areacode, areaname, areatype, parentcode and officialcode; phonetic
             * and flag have getters only and keep their received values.
             */
            public void setAreacode(String areacode) {
                this.areacode = areacode;
            }

            public String getAreaname() {
                return areaname;
            }

            public void setAreaname(String areaname) {
                this.areaname = areaname;
            }

            public String getAreatype() {
                return areatype;
            }

            public void setAreatype(String areatype) {
                this.areatype = areatype;
            }

            public String getParentcode() {
                return parentcode;
            }

            public void setParentcode(String parentcode) {
                this.parentcode = parentcode;
            }

            public String getOfficialcode() {
                return officialcode;
            }

            public void setOfficialcode(String officialcode) {
                this.officialcode = officialcode;
            }

            public String getPhonetic() {
                return phonetic;
            }

            /**
             * flag is a string returned as stored; this class attaches no meaning to particular
             * values.
             */
            public String getFlag() {
                return flag;
            }
        }
    }
}
