/*
 * Holds one page of discovery items from a list query, as a ResponseData subclass. The parsed body
 * sits in response_body, and the two PageTotalParams methods forward to it: the body's total
 * string becomes the page total and its discovery list becomes the item list. That lets generic
 * paging code treat this response like the other list responses. Each Discovery entry only stores
 * strings, with getters and setters and no logic.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * 发现列表返回数据
 */
public class QryDiscoveryResp extends ResponseData implements PageTotalParams<QryDiscoveryResp.Response_Body.Discovery>
{
    /**
     * Nothing in this class assigns this field and it has no setter. getResponsebody hands it back
     * as is, and if it is still null, getPageTotal and getList throw NullPointerException.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody(){
        return response_body;
    }
    /*
    获取页码数量
     */
    @Override public String getPageTotal(){
        // Reads total, not pagenum, and passes the string through unparsed. A body with total "5"
        // yields "5", and a missing total yields null, so a caller needing a number must parse it
        // and handle both cases.
        return response_body.getTotal();
    }
    /*
    获取列表集合
     */
    @Override public List<QryDiscoveryResp.Response_Body.Discovery> getList(){
        // Returns the body's own list rather than a copy, so a caller that changes it changes the
        // body too. Returns null when the body carries no discovery list.
        return response_body.getDiscovery();
    }

    /**
     * Static nested class, so it can be built without an enclosing QryDiscoveryResp. Its fields
     * are public and also have getters and setters, so they can be read or written either way with
     * the same effect.
     */
    public static class Response_Body
    {
        public String total;
        /**
         * Has accessors but plays no part in getPageTotal, which reads total.
         */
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
         * An ordinary public field like total and pagenum, even though it is declared between the
         * accessors.
         */
        public List<Discovery> discovery;
        public List<Discovery> getDiscovery()
        {
            return discovery;
        }
        public void setDiscovery(List<Discovery> discovery)
        {
            this.discovery = discovery;
        }

        /**
         * Implements Serializable and holds only String fields, so instances can go through Java
         * serialization. It declares no serialVersionUID, so the JVM derives one from the class
         * structure, and adding or removing members changes that value.
         */
        public static class Discovery implements Serializable
        {
            private String discoveryid;
            private String merchantid;
            private String title;
            private String summary;
            private String cover;
            private String coverid;
            private String maintext;
            private String originallink;
            private String serviceurl;
            private String status;
            /**
             * The publication and activity start and end times are kept as raw strings. This class
             * neither parses them nor checks that a start comes before its end.
             */
            private String pubstarttime;
            private String pubendtime;
            private String activestarttime;
            private String activeendtime;
            private String fileid;
            private String fileurl;

            /**
             * Every getter here returns its field unchanged and every setter overwrites it with no
             * validation, so null and empty strings pass straight through.
             */
            public String getDiscoveryid()
            {
                return discoveryid;
            }

            public void setDiscoveryid(String discoveryid)
            {
                this.discoveryid = discoveryid;
            }

            public String getMerchantid()
            {
                return merchantid;
            }

            public void setMerchantid(String merchantid)
            {
                this.merchantid = merchantid;
            }

            public String getTitle()
            {
                return title;
            }

            public void setTitle(String title)
            {
                this.title = title;
            }

            public String getSummary()
            {
                return summary;
            }

            public void setSummary(String summary)
            {
                this.summary = summary;
            }

            public String getCover()
            {
                return cover;
            }

            public void setCover(String cover)
            {
                this.cover = cover;
            }

            public String getCoverid()
            {
                return coverid;
            }

            public void setCoverid(String coverid)
            {
                this.coverid = coverid;
            }

            public String getMaintext()
            {
                return maintext;
            }

            public void setMaintext(String maintext)
            {
                this.maintext = maintext;
            }

            public String getOriginallink()
            {
                return originallink;
            }

            public void setOriginallink(String originallink)
            {
                this.originallink = originallink;
            }

            public String getServiceurl()
            {
                return serviceurl;
            }

            public void setServiceurl(String serviceurl)
            {
                this.serviceurl = serviceurl;
            }

            public String getStatus()
            {
                return status;
            }

            public void setStatus(String status)
            {
                this.status = status;
            }

            public String getPubstarttime()
            {
                return pubstarttime;
            }

            public void setPubstarttime(String pubstarttime)
            {
                this.pubstarttime = pubstarttime;
            }

            public String getPubendtime()
            {
                return pubendtime;
            }

            public void setPubendtime(String pubendtime)
            {
                this.pubendtime = pubendtime;
            }

            public String getActivestarttime()
            {
                return activestarttime;
            }

            public void setActivestarttime(String activestarttime)
            {
                this.activestarttime = activestarttime;
            }

            public String getActiveendtime()
            {
                return activeendtime;
            }

            public void setActiveendtime(String activeendtime)
            {
                this.activeendtime = activeendtime;
            }

            public String getFileid()
            {
                return fileid;
            }

            public void setFileid(String fileid)
            {
                this.fileid = fileid;
            }

            public String getFileurl()
            {
                return fileurl;
            }

            public void setFileurl(String fileurl)
            {
                this.fileurl = fileurl;
            }
        }
    }
}
