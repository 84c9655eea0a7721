/*
 * Carries the login reply. A nested body of string fields holds the user's identity, token,
 * profile, location, coordinates and further account values, and callers reach it through
 * getResponsebody once the reply object has been filled.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

public class UserLoginResp extends ResponseData {

    /**
     * No setter exists here, so getResponsebody returns null unless the body was filled from
     * outside the class.
     */
    private Response_Body response_body;


    public Response_Body getResponsebody() {
        return response_body;
    }


    /**
     * Static nested, so it can be created and filled without a UserLoginResp; every accessor is a
     * plain get or set with no validation or conversion.
     */
    public static class Response_Body {


        private String userid;
        private String token;
        private String servnum;
        private String nickname;
        private String headid;
        private String headurl;
        private String location;
        private String locatname;
        private String address;
        /**
         * Coordinates are text; a caller that needs numbers must parse them, and a null or
         * non-numeric value fails at that parse, not here.
         */
        private String longitude;
        private String latitude;
        private String imacct;
        private String impwd;
        private String level;
        private String backurl;
        private String marchantid;

        //是否设置子账号，1已设置，0未设置
        private String isadmin;


        //存放子账号列表json
        private String childinfo;

        /**
         * Like the other fields, stored as a string with no conversion, so its values are compared
         * as text.
         */
        private String issign;




        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        /**
         * Returns the token exactly as received; nothing here trims it, checks it or stores it
         * elsewhere.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getServnum() {
            return servnum;
        }

        public void setServnum(String servnum) {
            this.servnum = servnum;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadid() {
            return headid;
        }

        public void setHeadid(String headid) {
            this.headid = headid;
        }

        public String getHeadurl() {
            return headurl;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLocatname() {
            return locatname;
        }

        public void setLocatname(String locatname) {
            this.locatname = locatname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Returns the longitude text as received; pair it with getLatitude, since neither value
         * alone gives a position.
         */
        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getImacct() {
            return imacct;
        }

        public void setImacct(String imacct) {
            this.imacct = imacct;
        }

        public String getImpwd() {
            return impwd;
        }

        public void setImpwd(String impwd) {
            this.impwd = impwd;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getBackurl() {
            return backurl;
        }

        public void setBackurl(String backurl) {
            this.backurl = backurl;
        }

        public String getMarchantid() {
            return marchantid;
        }

        public void setMarchantid(String marchantid) {
            this.marchantid = marchantid;
        }

        /**
         * Returns the raw flag string, so callers should compare it with "1".equals(...) rather
         * than ==, which checks identity and can miss an equal value.
         */
        public String getIsadmin() {
            return isadmin;
        }

        public void setIsadmin(String isadmin) {
            this.isadmin = isadmin;
        }

        /**
         * Returns the stored JSON text unparsed; turning it into sub-account entries is left to
         * the caller, which must handle a null result before parsing.
         */
        public String getChildinfo() {
            return childinfo;
        }

        public void setChildinfo(String childinfo) {
            this.childinfo = childinfo;
        }

        public String getIssign() {
            return issign;
        }

        public void setIssign(String issign) {
            this.issign = issign;
        }
    }
}
