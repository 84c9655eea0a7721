/*
 * Carries the administrative area resolved from a latitude and longitude. A nested body holds the
 * area's code, name, type, parent code and officialcode value, all as strings.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

//根据经纬度转换行政区域类型
public class TranAreaResp extends ResponseData {

    private Response_Body response_body;


    public Response_Body getResponsebody() {
        return response_body;
    }


    /**
     * Static nested, so it can be built without an enclosing TranAreaResp; its accessors do no
     * checking and return null for any field the reply lacked.
     */
    public static class Response_Body {

        /**
         * areacode : 112233
         * areaname : 重庆
         * areatype : 06013
         * parentcode : 11224
         * officialcode : 1
         */

        private String areacode;
        private String areaname;
        /**
         * Kept as a string, so a code such as the sample 06013 keeps its leading zero, which a
         * numeric type would drop.
         */
        private String areatype;
        private String parentcode;
        private String officialcode;

        public String getAreacode() {
            return areacode;
        }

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
    }
}
