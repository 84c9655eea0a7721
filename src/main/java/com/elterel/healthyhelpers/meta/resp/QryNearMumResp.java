/*
 * Represents one page of nearby users returned as Mum records and adapts it to PageTotalParams
 * through getPageTotal and getList, which read the body's total and mum list. Both adapters
 * dereference response_body without a null check, so a missing body throws NullPointerException.
 * Unlike the nearby doctor and hospital records, Mum is not Serializable but is mutable through
 * setters on most of its fields.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.util.List;

/**
 * 附近妈妈
 */
public class QryNearMumResp extends ResponseData implements PageTotalParams<QryNearMumResp.Response_Body.Mum> {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    @Override
    public String getPageTotal() {
        return response_body.getTotal();
    }

    @Override
    public List<Response_Body.Mum> getList() {
        // Returns the body's own list, so setter calls on its elements change this response in
        // place.
        return response_body.getMum();
    }

    public static class Response_Body {
        private String total;
        private List<Mum> mum;

        public String getTotal() {
            return total;
        }

        public List<Mum> getMum() {
            return mum;
        }

        /**
         * Mutable record; values, including followernum and the isfollow flag, are strings set and
         * returned without checks.
         */
        public static class Mum {
            private String consulterid;
            private String nickname;
            private String headurl;
            private String backurl;
            private String childinfo;
            private String followernum;
            private String isfollow;
            private String address;
            private String locatname;
            private String distance;

            public String getConsulterid() {
                return consulterid;
            }

            public void setConsulterid(String consulterid) {
                this.consulterid = consulterid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadurl() {
                return headurl;
            }

            public void setHeadurl(String headurl) {
                this.headurl = headurl;
            }

            public String getBackurl() {
                return backurl;
            }

            public void setBackurl(String backurl) {
                this.backurl = backurl;
            }

            public String getChildinfo() {
                return childinfo;
            }

            public void setChildinfo(String childinfo) {
                this.childinfo = childinfo;
            }

            public String getFollowernum() {
                return followernum;
            }

            public void setFollowernum(String followernum) {
                this.followernum = followernum;
            }

            public String getIsfollow() {
                return isfollow;
            }

            /**
             * isfollow is a string, so a new value must be written in the same text form the reply
             * itself uses.
             */
            public void setIsfollow(String isfollow) {
                this.isfollow = isfollow;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            /**
             * locatname and distance have getters only, so they keep the values they arrived with
             * even after address is changed.
             */
            public String getLocatname() {
                return locatname;
            }

            public String getDistance() {
                return distance;
            }
        }
    }
}
