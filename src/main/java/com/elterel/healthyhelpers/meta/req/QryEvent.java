/*
 * Queries events by query type, ktype, child id or event type, with paging set through
 * setCurrentPage. CurrentAdvisoryFrag sets only qrytype, and PhysicalReportFragment sets only id
 * and eventtype.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 查询事件列表
 */
public class QryEvent extends BaseRequestSimplify {
    private String qrytype;
    private String ktype;
    private String pagenum;
    private String pagesize;
    private String id; // 孩子编号
    private String eventtype;

    public void setQrytype(String qrytype) {
        this.qrytype = qrytype;
    }

    public void setKtype(String ktype) {
        this.ktype = ktype;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    /**
     * Called with ints and stores them as strings: page 1 of size 20 becomes "1" and "20".
     */
    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {
        setPagenum(currentPage + "");
        setPagesize(sizePerPage + "");
    }
}
