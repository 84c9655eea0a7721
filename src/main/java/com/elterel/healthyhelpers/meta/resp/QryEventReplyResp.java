/*
 * Holds one page of replies to an event, as a ResponseData subclass. The parsed body sits in
 * response_body. getPageTotal forwards the body's pagenum, and getList forwards its reply list, so
 * generic paging code can consume it through PageTotalParams. Each Reply entry only stores
 * strings, exposed both as public fields and through accessors.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.util.List;

/**
 * 查询事件回复列表返回对象
 */
public class QryEventReplyResp extends ResponseData implements PageTotalParams<QryEventReplyResp.Response_Body.Reply>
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
        // Reads pagenum, not total, whereas the other list responses here read total. With total
        // "30" and pagenum "3", the value reported is "3", passed through unparsed.
        return response_body.getPagenum();
    }
    /*
    获取列表集合
     */
    @Override public List<QryEventReplyResp.Response_Body.Reply> getList(){
        // Returns the body's own list, not a copy, or null when no reply list was set.
        return response_body.getReply();
    }

    /**
     * Static nested class with public fields that also have getters and setters, so either route
     * reads or writes the same value.
     */
    public static class Response_Body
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
        public List<Reply> reply;
        public List<Reply> getReply()
        {
            return reply;
        }
        public void setReply(List<Reply> reply)
        {
            this.reply = reply;
        }
        /**
         * Does not implement Serializable, so unlike Discovery, Event or Vaccine it cannot go
         * through Java serialization as is. Its fields are public as well as having accessors.
         */
        public static class Reply
        {
            public String replyid;
            public String reman;
            public String nickname;
            public String headpic;
            public String level;
            public String headpicurl;
            public String statusinfo;
            public String retime;
            public String redesc;
            public String repliedname;
            /**
             * floor and refloor are kept as strings. If they hold numbers, sorting them as text
             * puts "10" before "9", so parse them before ordering replies.
             */
            public String floor;
            public String refloor;
            public String repliedman;
            /**
             * Every accessor returns or overwrites its field with no validation. Null is accepted,
             * and the getter order does not follow the field order.
             */
            public String getRepliedname()
            {
                return repliedname;
            }

            public void setRepliedname(String repliedname)
            {
                this.repliedname = repliedname;
            }
            public String getReplyid()
            {
                return replyid;
            }
            public void setReplyid(String replyid)
            {
                this.replyid = replyid;
            }
            public String getReman()
            {
                return reman;
            }
            public void setReman(String reman)
            {
                this.reman = reman;
            }
            public String getNickname()
            {
                return nickname;
            }
            public void setNickname(String nickname)
            {
                this.nickname = nickname;
            }
            public String getHeadpic()
            {
                return headpic;
            }
            public void setHeadpic(String headpic)
            {
                this.headpic = headpic;
            }
            public String getLevel()
            {
                return level;
            }
            public void setLevel(String level)
            {
                this.level = level;
            }
            public String getHeadpicurl()
            {
                return headpicurl;
            }
            public void setHeadpicurl(String headpicurl)
            {
                this.headpicurl = headpicurl;
            }
            public String getStatusinfo()
            {
                return statusinfo;
            }
            public void setStatusinfo(String statusinfo)
            {
                this.statusinfo = statusinfo;
            }
            public String getRetime()
            {
                return retime;
            }
            public void setRetime(String retime)
            {
                this.retime = retime;
            }
            public String getRedesc()
            {
                return redesc;
            }
            public void setRedesc(String redesc)
            {
                this.redesc = redesc;
            }
            public String getFloor()
            {
                return floor;
            }

            public void setFloor(String floor)
            {
                this.floor = floor;
            }

            public String getRefloor()
            {
                return refloor;
            }

            public void setRefloor(String refloor)
            {
                this.refloor = refloor;
            }

            public String getRepliedman()
            {
                return repliedman;
            }

            public void setRepliedman(String repliedman)
            {
                this.repliedman = repliedman;
            }
        }
    }
}
