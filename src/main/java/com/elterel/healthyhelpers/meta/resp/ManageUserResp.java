/*
 * Holds the server's reply describing one user profile: getResponsebody returns a Response_Body
 * whose fields are all strings, including counts such as followernum and score and the isfollow
 * flag. Only headid and location can be changed after the fact; every other value is read as
 * received.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 用户信息
 */
public class ManageUserResp extends ResponseData {
    /**
     * Not assigned here, so getResponsebody yields null until the field is populated from outside.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    /**
     * Plain holder with no validation; fields absent from the reply are returned as null.
     */
    public static class Response_Body {
        private String consulterid;
        private String nickname;
        private String phone;
        private String headid;
        private String headurl;
        private String backurl;
        private String location;
        private String locatname;
        private String address;
        private String level;
        private String childinfo;
        private String followernum;
        private String isfollow;
        private String score;

        public String getConsulterid() {
            return consulterid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeadid() {
            return headid;
        }

        /**
         * Changes headid alone; headurl is not updated with it, so the two can disagree
         * afterwards.
         */
        public void setHeadid(String headid) {
            this.headid = headid;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getBackurl() {
            return backurl;
        }

        public String getLocation() {
            return location;
        }

        /**
         * Replaces location only; locatname and address are left as they were.
         */
        public void setLocation(String location) {
            this.location = location;
        }

        public String getLocatname() {
            return locatname;
        }

        public String getAddress() {
            return address;
        }

        public String getLevel() {
            return level;
        }

        public String getChildinfo() {
            return childinfo;
        }

        public String getFollowernum() {
            return followernum;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public String getScore() {
            return score;
        }
    }
}
