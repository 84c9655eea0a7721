/*
 * Mutable holder for the common request header fields and a nested channel block. Callers fill it
 * only through setters, and any field never set stays null. With no getters, its values can be
 * read back only by reflection, such as by a JSON serializer.
 */
package com.elterel.base.net.request;

/**
 * 请求头: written as request_head in every request.
 */
public class RequestHeader {

    private String process_code;
    private String req_time;
    private String token;
    private String version;
    private String app_version;
    private String uid;
    /**
     * Nested block; stays null unless setChannelinfo is called.
     */
    private Channelinfo channelinfo;
    private String appid;
    private String testflag;

    public void setProcess_code(String process_code) {
        this.process_code = process_code;
    }

    public void setReq_time(String req_time) {
        this.req_time = req_time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setChannelinfo(Channelinfo channelinfo) {
        this.channelinfo = channelinfo;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setTestflag(String testflag) {
        this.testflag = testflag;
    }

    /** 通道信息 */
    public static class Channelinfo {

        /**
         * Static nested, so it can be created on its own with new RequestHeader.Channelinfo()
         * before being passed to setChannelinfo.
         */
        private String unitid;
        private String channelid;

        public void setUnitid(String unitid) {
            this.unitid = unitid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }
    }
}
