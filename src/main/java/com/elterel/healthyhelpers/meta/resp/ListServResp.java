/*
 * Response for one page of consultation services. The body holds a total, a pagenum and a list of
 * BizService records. It implements PageTotalParams, so shared paging code reads the total through
 * getPageTotal and the records through getList; both forward to the body without a null check.
 * Each BizService is Serializable, so a single record can be passed on by Java serialization even
 * though the response and body types are not.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.io.Serializable;
import java.util.List;

public class ListServResp extends ResponseData implements PageTotalParams<ListServResp.Response_Body.BizService> {
    /**
     * Has no setter and is never assigned here, so it is null until filled; both interface methods
     * throw NullPointerException on a null body.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    /**
     * Reports total, not pagenum: with total "42" and pagenum "3" this returns "42".
     */
    @Override
    public String getPageTotal() {
        return response_body.getTotal();
    }

    /**
     * Returns the body's own list, not a copy; it is null when no bizservice list was set.
     */
    @Override
    public List<Response_Body.BizService> getList() {
        return response_body.getBizservice();
    }

    /**
     * Static, so BizService can be named and created as ListServResp.Response_Body.BizService
     * without an outer instance; this body class itself is not Serializable.
     */
    public static class Response_Body {
        public String total;
        /**
         * Public field with a getter; neither interface method uses it, so paging code that needs
         * it must read getResponsebody().getPagenum().
         */
        public String pagenum;
        private List<BizService> bizservice;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getPagenum() {
            return pagenum;
        }

        public void setPagenum(String pagenum) {
            this.pagenum = pagenum;
        }

        public List<BizService> getBizservice() {
            return bizservice;
        }

        public void setBizservice(List<BizService> bizservice) {
            this.bizservice = bizservice;
        }

        /**
         * Static and Serializable, so a record can be written with ObjectOutputStream on its own,
         * without the enclosing response or body.
         */
        public static class BizService implements Serializable {

            /**
             * Fixed so that streams written before a field change still read back, as long as the
             * changes stay serialization-compatible; change it only when old streams should be
             * rejected.
             */
            private static final long serialVersionUID = -5223554780689671104L;
            /**
             * 问诊服务ID
             **/
            private String bizservid;
            /**
             * 问诊人id
             **/
            private String consulterid;
            /**
             * 医生id
             **/
            private String bizcustid;
            /**
             * 评价ID
             **/
            private String evaluationid;
            /**
             * evaluation and iseval sit next to evaluationid as separate Strings; nothing here
             * keeps them consistent.
             */
            private String evaluation;

            private String iseval;
            /**
             * 服务状态
             * 0排队中
             * 1问诊中
             * 10服务结束
             * 11用户取消服务
             * 12客服取消服务
             * 13超时取消服务
             * 14医生拒绝接诊
             * 15转接
             * 16问诊前取消
             */
            private String serverstatus;
            /**
             * 问诊状态
             * 0=医方未应答（排队中）
             * 1=面诊中
             * 10=服务结束
             * 11=用户取消服务
             * 12=客服取消服务
             * 13=超时取消服务
             * 14=医生拒绝接诊
             * 15=转接
             * 16=问诊前取消
             */
            private String status;
            /**
             * 接单时间
             **/
            private String acktime;
            /**
             * 请求时间
             **/
            private String asktime;
            /**
             * 医生简介
             **/
            private String consulterim;
            /**
             * The consulter-prefixed fields and custimac are carried as-is; the class only stores
             * and returns them.
             */
            private String consulteravar;
            private String consultername;
            private String channeltype;
            private String lastchatmsg;
            private String question;
            /**
             * Kept as text, so sorting records by it orders strings, which matches time order only
             * if every value uses the same fixed-width format.
             */
            private String lastupdatetime;
            private String lastsender;
            private String lastsendertype;
            private String custimac;

            public String getBizservid() {
                return bizservid;
            }

            public void setBizservid(String bizservid) {
                this.bizservid = bizservid;
            }

            public String getConsulterid() {
                return consulterid;
            }

            public void setConsulterid(String consulterid) {
                this.consulterid = consulterid;
            }

            public String getBizcustid() {
                return bizcustid;
            }

            public void setBizcustid(String bizcustid) {
                this.bizcustid = bizcustid;
            }

            public String getEvaluationid() {
                return evaluationid;
            }

            public void setEvaluationid(String evaluationid) {
                this.evaluationid = evaluationid;
            }

            public String getEvaluation() {
                return evaluation;
            }

            public void setEvaluation(String evaluation) {
                this.evaluation = evaluation;
            }

            public String getIseval() {
                return iseval;
            }

            public void setIseval(String iseval) {
                this.iseval = iseval;
            }

            /**
             * Returns the code as text; compare it as a string, for example
             * "10".equals(getServerstatus()), because parsing a null value would throw.
             */
            public String getServerstatus() {
                return serverstatus;
            }

            public void setServerstatus(String serverstatus) {
                this.serverstatus = serverstatus;
            }

            /**
             * Documented with the same code values as serverstatus, but the two are separate
             * fields with independent setters, so they can disagree.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAcktime() {
                return acktime;
            }

            public void setAcktime(String acktime) {
                this.acktime = acktime;
            }

            /**
             * acktime and asktime are both unparsed text; any wait time derived from them requires
             * parsing both first.
             */
            public String getAsktime() {
                return asktime;
            }

            public void setAsktime(String asktime) {
                this.asktime = asktime;
            }

            public String getConsulterim() {
                return consulterim;
            }

            public void setConsulterim(String consulterim) {
                this.consulterim = consulterim;
            }

            public String getConsulteravar() {
                return consulteravar;
            }

            public void setConsulteravar(String consulteravar) {
                this.consulteravar = consulteravar;
            }

            public String getConsultername() {
                return consultername;
            }

            public void setConsultername(String consultername) {
                this.consultername = consultername;
            }

            public String getChanneltype() {
                return channeltype;
            }

            public void setChanneltype(String channeltype) {
                this.channeltype = channeltype;
            }

            public String getLastchatmsg() {
                return lastchatmsg;
            }

            public void setLastchatmsg(String lastchatmsg) {
                this.lastchatmsg = lastchatmsg;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getLastupdatetime() {
                return lastupdatetime;
            }

            public void setLastupdatetime(String lastupdatetime) {
                this.lastupdatetime = lastupdatetime;
            }

            public String getLastsender() {
                return lastsender;
            }

            public void setLastsender(String lastsender) {
                this.lastsender = lastsender;
            }

            public String getLastsendertype() {
                return lastsendertype;
            }

            public void setLastsendertype(String lastsendertype) {
                this.lastsendertype = lastsendertype;
            }

            public String getCustimac() {
                return custimac;
            }

            public void setCustimac(String custimac) {
                this.custimac = custimac;
            }
        }
    }
}
