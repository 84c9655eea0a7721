/*
 * Holds one page of parenting tools, as a ResponseData subclass. The parsed body sits in
 * response_body. getPageTotal forwards the body's total and getList forwards its tools list, so
 * generic paging code can consume it through PageTotalParams. Each ToolsBean only stores strings
 * behind accessors.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.util.List;

/**
 * 育儿工具列表返回数据
 */
public class QryToolsResp extends ResponseData implements PageTotalParams<QryToolsResp.Response_Body.ToolsBean> {
    /**
     * Nothing in this class assigns this field and it has no setter. If it is still null,
     * getPageTotal and getList throw NullPointerException.
     */
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }
    /*
    获取页码数量
     */

    @Override
    public String getPageTotal() {
        // Passes total through unparsed, so "4" stays "4" and a missing total gives null.
        return response_body.getTotal();
    }
    /*
    获取列表集合
     */

    @Override
    public List<Response_Body.ToolsBean> getList() {
        // Returns the body's own list, not a copy, or null when none was set.
        return response_body.getTools();
    }

    /**
     * A non-static inner class, created from outside as outer.new Response_Body(). It holds a
     * reference to that outer object.
     */
    public class Response_Body {
        public String total;
        public String pagenum;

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

        private List<ToolsBean> tools;

        public List<ToolsBean> getTools() {
            return tools;
        }

        public void setTools(List<ToolsBean> tools) {
            this.tools = tools;
        }

        /**
         * Inner class of Response_Body, so it needs an existing body to be built. It is not
         * Serializable.
         */
        public class ToolsBean {
            private String toolid;
            private String tooltype;
            private String title;
            private String summary;
            private String cover;
            private String coverurl;
            private String serviceurl;
            /**
             * localflag and orderby are kept as raw strings, and nothing here interprets the flag
             * or sorts the list.
             */
            private String localflag;
            private String orderby;

            /**
             * Every accessor reads or overwrites its own field with no validation. setTooltype
             * sits after the title accessors, but it still pairs with tooltype.
             */
            public String getToolid() {
                return toolid;
            }

            public void setToolid(String toolid) {
                this.toolid = toolid;
            }

            public String getTooltype() {
                return tooltype;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTooltype(String tooltype) {
                this.tooltype = tooltype;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getCoverurl() {
                return coverurl;
            }

            public void setCoverurl(String coverurl) {
                this.coverurl = coverurl;
            }

            public String getServiceurl() {
                return serviceurl;
            }

            public void setServiceurl(String serviceurl) {
                this.serviceurl = serviceurl;
            }

            public String getLocalflag() {
                return localflag;
            }

            public void setLocalflag(String localflag) {
                this.localflag = localflag;
            }

            public String getOrderby() {
                return orderby;
            }

            public void setOrderby(String orderby) {
                this.orderby = orderby;
            }
        }
    }

}
