/*
 * Holds one page of events, as a ResponseData subclass. The parsed body sits in response_body.
 * getPageTotal forwards the body's total and getList forwards its event list, so generic paging
 * code can consume it through PageTotalParams. Response_Body and Event are inner, non-static
 * classes, so each instance is tied to an instance of the class that declares it. Event stores
 * account, content, status, message, attachment, record, medical and evaluation details, all as
 * strings, and carries a fixed serialVersionUID.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * 查询事件列表返回对象
 */
public class QryEventResp extends ResponseData implements PageTotalParams<QryEventResp.Response_Body.Event>
{
    /**
     * Nothing in this class assigns this field and it has no setter. If it is still null,
     * getPageTotal and getList throw NullPointerException.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody(){
        return response_body;
    }
    /*
    获取页码数量
     */
    @Override public String getPageTotal(){
        // Passes total through unparsed: "12" stays "12", and a missing total gives null.
        return response_body.getTotal();
    }
    /*
    获取列表集合
     */
    @Override public List<QryEventResp.Response_Body.Event> getList(){
        // Returns the body's own list rather than a copy, or null when no event list was set.
        return response_body.getEvent();
    }
    /**
     * A non-static inner class, so code outside QryEventResp must create one through an existing
     * instance, as outer.new Response_Body(). Each body keeps a hidden reference to that outer
     * object.
     */
    public class Response_Body
    {
        public String total;
        public String pagenum;
        public String getTotal()
        {
            return total;
        }
        public void setTotal(String total)
        {
            this.total = total;
        }
        public String getPagenum()
        {
            return pagenum;
        }
        public void setPagenum(String pagenum)
        {
            this.pagenum = pagenum;
        }
        /**
         * Private, unlike total and pagenum, so from outside it can be reached only through
         * getEvent and setEvent.
         */
        private List<Event> event;
        public List<Event> getEvent()
        {
            return event;
        }
        public void setEvent(List<Event> event)
        {
            this.event = event;
        }
        /**
         * Also an inner class, so building one outside Response_Body needs an existing body, as
         * body.new Event(). It implements Serializable and pins its serialVersionUID.
         */
        public class Event implements Serializable
        {
            /**
             * Serialized Event data stays readable only while this value is unchanged. Altering it
             * makes data written earlier fail to deserialize with InvalidClassException.
             */
            private static final long		serialVersionUID	= 8562979697830226157L;
            private String customerid;
            private String headurl;
            private String nickname;
            private String custusername;
            private String eventabstract;
            private String eventid;
            private String eventtitle;
            private String eventcont;
            private String eventlink;
            /**
             * createtime and lastmsgtime are raw strings. Nothing here parses them or orders
             * events by them.
             */
            private String createtime;
            /**
             * serverstatus and consultstatus are two independent status strings, and this class
             * sets no rule linking them.
             */
            private String serverstatus;
            private String lastmsg;
            private String lastmsgtime;
            private String consultstatus;
            /**
             * attchid and attchurl are stored separately, and nothing keeps the two consistent.
             */
            private String attchid;
            private String attchurl;
            private String question;
            private String eventtype;
            /**
             * recordtype, recordcontent and the medical fields are plain strings, with no check of
             * which ones are present for a given eventtype.
             */
            private String recordtype;
            private String recordcontent;
            private String prescriptions;
            private String medicaltime;
            private String medicalplace;
            private String medicalcontent;
            private String evalresult;
            /**
             * Every accessor returns or overwrites its field with no validation, and they do not
             * follow the field order.
             */
            public String getEventabstract()
            {
                return eventabstract;
            }
            public void setEventabstract(String eventabstract)
            {
                this.eventabstract = eventabstract;
            }
            public String getEventtype()
            {
                return eventtype;
            }
            public void setEventtype(String eventtype)
            {
                this.eventtype = eventtype;
            }
            public String getEventid()
            {
                return eventid;
            }
            public void setEventid(String eventid)
            {
                this.eventid = eventid;
            }
            public String getCreatetime()
            {
                return createtime;
            }
            public void setCreatetime(String createtime)
            {
                this.createtime = createtime;
            }
            public String getAttchid()
            {
                return attchid;
            }
            public void setAttchid(String attchid)
            {
                this.attchid = attchid;
            }
            public String getAttchurl()
            {
                return attchurl;
            }

			/**
			 * These tab-indented accessors behave exactly like the rest: plain reads and writes of
			 * their fields.
			 */
			public void setAttchurl(String attchurl) {
				this.attchurl = attchurl;
			}
			public String getQuestion() {
				return question;
			}
			public void setQuestion(String question) {
				this.question = question;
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
            public String getCustomerid()
            {
                return customerid;
            }

            public void setCustomerid(String customerid)
            {
                this.customerid = customerid;
            }

            public String getRecordtype()
            {
                return recordtype;
            }

            public void setRecordtype(String recordtype)
            {
                this.recordtype = recordtype;
            }

            public String getRecordcontent()
            {
                return recordcontent;
            }

            public void setRecordcontent(String recordcontent)
            {
                this.recordcontent = recordcontent;
            }

            public String getPrescriptions()
            {
                return prescriptions;
            }

            public void setPrescriptions(String prescriptions)
            {
                this.prescriptions = prescriptions;
            }

            public String getMedicaltime()
            {
                return medicaltime;
            }

            public void setMedicaltime(String medicaltime)
            {
                this.medicaltime = medicaltime;
            }

            public String getMedicalplace()
            {
                return medicalplace;
            }

            public void setMedicalplace(String medicalplace)
            {
                this.medicalplace = medicalplace;
            }

            public String getMedicalcontent()
            {
                return medicalcontent;
            }

            public void setMedicalcontent(String medicalcontent)
            {
                this.medicalcontent = medicalcontent;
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

            public String getEventtitle()
            {
                return eventtitle;
            }

            public void setEventtitle(String eventtitle)
            {
                this.eventtitle = eventtitle;
            }

            public String getEventcont()
            {
                return eventcont;
            }

            public void setEventcont(String eventcont)
            {
                this.eventcont = eventcont;
            }

            public String getEventlink()
            {
                return eventlink;
            }

            public void setEventlink(String eventlink)
            {
                this.eventlink = eventlink;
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

            public String getEvalresult()
            {
                return evalresult;
            }

            public void setEvalresult(String evalresult)
            {
                this.evalresult = evalresult;
            }
        }
    }
}
