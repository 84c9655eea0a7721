/*
 * Queries a user's coupons by type and status, one page at a time.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 查询优惠券
 */
public class QryCoupon extends BaseRequestSimplify {
    private String userid;
    private String qrytype;
    private String qrystatus;
    private String pagenum;
    private String pagesize;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setQrytype(String qrytype) {
        this.qrytype = qrytype;
    }

    public void setQrystatus(String qrystatus) {
        this.qrystatus = qrystatus;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Paging hook: turns the page number and size into the string fields. For example, page 2 of
     * size 10 gives pagenum "2" and pagesize "10".
     */
    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {
        setPagenum(currentPage + "");
        setPagesize(sizePerPage + "");
    }
}
