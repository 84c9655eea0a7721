/*
 * Holds the details of a single order rather than a page of items, so unlike the list responses it
 * does not implement PageTotalParams. The parsed body sits in response_body and is read through
 * getResponsebody. The body exposes order identity, status, customer, last-message, evaluation and
 * flag fields as public strings that also have accessors.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

/**
 * 查询订单详情返回对象
 */
public class QryOrderDetailsResp extends ResponseData
{
    /**
     * Nothing in this class assigns this field and it has no setter, so getResponsebody returns
     * null until it is filled from outside.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody(){
        return response_body;
    }
    /**
     * A non-static inner class, so code outside must create one as outer.new Response_Body(), and
     * each body keeps a reference to that outer object.
     */
    public class Response_Body
    {
        public String orderid;
        public String consultstatus;
        public String serverstatus;
        public String question;
        public String customerid;
        public String custusername;
        public String nickname;
        public String headurl;
        public String lastmsg;
        public String lastmsgtime;
        public String senderid;
        public String evalresult;
        /**
         * isscan and ispayed are flags kept as strings, and callers decide which text means yes.
         * For example, Boolean.parseBoolean treats anything other than "true" (case-insensitive)
         * as false.
         */
        public String isscan;
        public String ispayed;
        public String ordertype;

        /**
         * Every accessor returns or overwrites its public field with no validation.
         */
        public String getOrderid()
        {
            return orderid;
        }

        public void setOrderid(String orderid)
        {
            this.orderid = orderid;
        }

        public String getConsultstatus()
        {
            return consultstatus;
        }

        public void setConsultstatus(String consultstatus)
        {
            this.consultstatus = consultstatus;
        }

        public String getServerstatus()
        {
            return serverstatus;
        }

        public void setServerstatus(String serverstatus)
        {
            this.serverstatus = serverstatus;
        }

        public String getQuestion()
        {
            return question;
        }

        public void setQuestion(String question)
        {
            this.question = question;
        }

        public String getCustomerid()
        {
            return customerid;
        }

        public void setCustomerid(String customerid)
        {
            this.customerid = customerid;
        }

        public String getCustusername()
        {
            return custusername;
        }

        public void setCustusername(String custusername)
        {
            this.custusername = custusername;
        }

        public String getNickname()
        {
            return nickname;
        }

        public void setNickname(String nickname)
        {
            this.nickname = nickname;
        }

        public String getHeadurl()
        {
            return headurl;
        }

        public void setHeadurl(String headurl)
        {
            this.headurl = headurl;
        }

        public String getLastmsg()
        {
            return lastmsg;
        }

        public void setLastmsg(String lastmsg)
        {
            this.lastmsg = lastmsg;
        }

        public String getLastmsgtime()
        {
            return lastmsgtime;
        }

        public void setLastmsgtime(String lastmsgtime)
        {
            this.lastmsgtime = lastmsgtime;
        }

        public String getSenderid()
        {
            return senderid;
        }

        public void setSenderid(String senderid)
        {
            this.senderid = senderid;
        }

        public String getEvalresult()
        {
            return evalresult;
        }

        public void setEvalresult(String evalresult)
        {
            this.evalresult = evalresult;
        }

        public String getIsscan()
        {
            return isscan;
        }

        public void setIsscan(String isscan)
        {
            this.isscan = isscan;
        }

        public String getIspayed()
        {
            return ispayed;
        }

        public void setIspayed(String ispayed)
        {
            this.ispayed = ispayed;
        }

        public String getOrdertype()
        {
            return ordertype;
        }

        public void setOrdertype(String ordertype)
        {
            this.ordertype = ordertype;
        }
    }

}
