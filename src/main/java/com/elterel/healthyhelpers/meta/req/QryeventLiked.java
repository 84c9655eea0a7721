/*
 * Requests the list of likes on one event, one page at a time.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 查询事件点赞列表
 */
public class QryeventLiked extends BaseRequestSimplify {
    private String eventid;
    private String pagenum;
    private String pagesize;

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Copies the paging ints into the string fields. For example, 1 and 20 become "1" and "20".
     */
    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {
        setPagenum(currentPage + "");
        setPagesize(sizePerPage + "");
    }
}
