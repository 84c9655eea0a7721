/*
 * Response whose body carries one value, the new eventid, read with
 * getResponsebody().getEventid(); that chain throws NullPointerException when the body is null.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 添加社区评论
 */
public class AddEventResp extends ResponseData {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public class Response_Body {
        public String eventid;

        public String getEventid() {
            return eventid;
        }

        public void setEventid(String eventid) {
            this.eventid = eventid;
        }
    }
}
