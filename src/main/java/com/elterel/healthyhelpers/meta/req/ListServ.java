/*
 * Request bean for a paged service list filtered by merchant, consulting user, user and status.
 * Fields are public as well as having accessors, so they can be set either way. Paging is
 * page-number based: setCurrentPage writes both numbers into pagenum and pagesize as decimal text.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;
import com.elterel.base.net.request.PageParams;

public class ListServ extends BaseRequestSimplify implements PageParams {
    public String merchantid; // 商户id
    public String bizcustid; // 咨询者用户id
    public String consulterid; // 用户编号
    public String status; // 服务状态
    /**
     * setCurrentPage does not touch bizservid; only the caller sets it.
     */
    public String bizservid; // 最后记录
    public String pagenum; // 当前页号
    public String pagesize; // 每页条数

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public String getBizcustid() {
        return bizcustid;
    }

    public void setBizcustid(String bizcustid) {
        this.bizcustid = bizcustid;
    }

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBizservid() {
        return bizservid;
    }

    public void setBizservid(String bizservid) {
        this.bizservid = bizservid;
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
     * Example: setCurrentPage(3, 20) stores pagenum "3" and pagesize "20". This override does not
     * call the BaseRequestSimplify version, and it leaves all filter fields as they were.
     */
    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {
        setPagenum(currentPage + "");
        setPagesize(sizePerPage + "");
    }
}
