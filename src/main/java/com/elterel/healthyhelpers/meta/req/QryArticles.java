/*
 * Request bean for a paged article query filtered by catalog, user, query type, label and author.
 * setCurrentPage turns the page number and page size into text in pagenum and pagesize, so paging
 * callers do not set those two directly.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class QryArticles extends BaseRequestSimplify {

    private String pagenum;
    private String catalog;
    private String consulterid; // 用户编号
    private String qrytype; // 查询类型0-查询某人，1-查询全部
    private String artilable;
    private String authorid;
    private String pagesize;

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public String getQrytype() {
        return qrytype;
    }

    public void setQrytype(String qrytype) {
        this.qrytype = qrytype;
    }

    public String getArtilable() {
        return artilable;
    }

    public void setArtilable(String artilable) {
        this.artilable = artilable;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Example: setCurrentPage(1, 15) stores pagenum "1" and pagesize "15". The superclass version
     * is not called, and the other filters are left as they were.
     */
    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {
        setPagenum(currentPage+"");
        setPagesize(sizePerPage + "");
    }
}
