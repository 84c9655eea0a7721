/*
 * Holds one page of subscribed users, as a ResponseData subclass. The parsed body sits in
 * response_body. getPageTotal forwards the body's total and getList forwards its userlist, so
 * generic paging code can consume it through PageTotalParams. Each UserInfo entry only stores
 * strings behind getters and setters.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.util.List;

/**
 * 查询订阅用户列表返回对象
 */
public class QryFollowInfoResp extends ResponseData implements PageTotalParams<QryFollowInfoResp.Response_Body.UserInfo>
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
        // Passes total through unparsed, so "8" stays "8" and a missing total gives null.
        return response_body.getTotal();
    }
    /*
    获取列表集合
     */
    @Override public List<QryFollowInfoResp.Response_Body.UserInfo> getList(){
        // Returns the body's own userlist, not a copy, or null when none was set.
        return response_body.getUserlist();
    }
    /**
     * Static nested class whose fields, unlike those of the other list bodies here, are private,
     * so accessors are the only way in from outside.
     */
    public static class Response_Body
    {
        private String total;
        private String pagenum;
        private List<UserInfo> userlist;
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
        public List<UserInfo> getUserlist()
        {
            return userlist;
        }
        public void setUserlist(List<UserInfo> userlist)
        {
            this.userlist = userlist;
        }
        /**
         * A non-static inner class of Response_Body, so building one outside it needs an existing
         * body, as body.new UserInfo(). It is not Serializable.
         */
        public class UserInfo
        {
            private String userid;
            private String username;
            private String headpic;
            private String headurl;
            private String level;
            private String childinfo;
            private String location;
            private String locatname;
            /**
             * fansnum and atrinum are counts held as strings, so "1200" must be parsed before
             * arithmetic. Integer.parseInt throws NumberFormatException on null or non-numeric
             * text.
             */
            private String fansnum;
            private String atrinum;
            /**
             * followstatus and mantype are stored as received, and no accepted values are checked
             * here.
             */
            private String followstatus;
            private String mantype;
            private String address;
            /**
             * Every accessor returns or overwrites its field with no validation, so null passes
             * through.
             */
            public String getUserid()
            {
                return userid;
            }
            public void setUserid(String userid)
            {
                this.userid = userid;
            }
            public String getUsername()
            {
                return username;
            }
            public void setUsername(String username)
            {
                this.username = username;
            }
            public String getHeadpic()
            {
                return headpic;
            }
            public void setHeadpic(String headpic)
            {
                this.headpic = headpic;
            }
            public String getHeadurl()
            {
                return headurl;
            }
            public void setHeadurl(String headurl)
            {
                this.headurl = headurl;
            }
            public String getLevel()
            {
                return level;
            }
            public void setLevel(String level)
            {
                this.level = level;
            }
            public String getChildinfo()
            {
                return childinfo;
            }
            public void setChildinfo(String childinfo)
            {
                this.childinfo = childinfo;
            }
            public String getLocation()
            {
                return location;
            }
            public void setLocation(String location)
            {
                this.location = location;
            }
            public String getLocatname()
            {
                return locatname;
            }
            public void setLocatname(String locatname)
            {
                this.locatname = locatname;
            }
            public String getFansnum()
            {
                return fansnum;
            }
            public void setFansnum(String fansnum)
            {
                this.fansnum = fansnum;
            }
            public String getAtrinum()
            {
                return atrinum;
            }
            public void setAtrinum(String atrinum)
            {
                this.atrinum = atrinum;
            }
            public String getFollowstatus()
            {
                return followstatus;
            }
            public void setFollowstatus(String followstatus)
            {
                this.followstatus = followstatus;
            }
            public String getMantype()
            {
                return mantype;
            }
            public void setMantype(String mantype)
            {
                this.mantype = mantype;
            }
            public String getAddress()
            {
                return address;
            }
            public void setAddress(String address)
            {
                this.address = address;
            }
        }
    }
}
