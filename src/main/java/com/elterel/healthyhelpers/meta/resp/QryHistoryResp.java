/*
 * Defines the shape of one history message: Data holds the message's identifiers, sender details,
 * content and creation time, plus a fromHuanxin flag. Response_Body declares no fields of its own,
 * only the nested Data type.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 历史消息
 */
public class QryHistoryResp extends ResponseData {
    /**
     * Not assigned here; getResponsebody returns null until the field is set from outside.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    public static class Response_Body {
        public static class Data {
            private String msgId;
            private String msgtype;
            private String sendertype;
            private String senderid;
            private String headurl;
            private String content;
            private String createtime;
            /**
             * A primitive boolean, so it reads false whenever nothing has set it.
             */
            private boolean fromHuanxin;

            public String getMsgId() {
                return msgId;
            }

            public String getMsgtype() {
                return msgtype;
            }

            public String getSendertype() {
                return sendertype;
            }

            public String getSenderid() {
                return senderid;
            }

            public String getHeadurl() {
                return headurl;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            /**
             * createtime is the only field with a setter; every other value, including
             * fromHuanxin, stays as received.
             */
            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public boolean isFromHuanxin() {
                return fromHuanxin;
            }
        }
    }
}
