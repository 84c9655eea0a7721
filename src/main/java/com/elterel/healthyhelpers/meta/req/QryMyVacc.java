/*
 * Requests one child's vaccines page by page.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 查询宝宝疫苗
 */
public class QryMyVacc extends BaseRequestSimplify {
    private String childid;
    private String pagenum;
    private String pagesize;

    public void setChildid(String childid) {
        this.childid = childid;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Fills pagenum and pagesize from the paging ints as text. For example, 2 and 10 become "2"
     * and "10".
     */
    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {
        setPagenum(currentPage + "");
        setPagesize(sizePerPage + "");
    }
}
