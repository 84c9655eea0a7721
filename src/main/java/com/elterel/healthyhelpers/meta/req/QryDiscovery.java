/*
 * Request bean for a paged discovery query filtered by user, query type and merchant, with a
 * position given as longitude and latitude. Fields are public as well as exposed through
 * accessors. It implements PageParams, and setCurrentPage writes the page number and size as text
 * into pagenum and pagesize.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;
import com.elterel.base.net.request.PageParams;

public class QryDiscovery extends BaseRequestSimplify implements PageParams {
    public String consulterid; // 用户编号
    public String qrytype; // 查询类型(1-按状态查询到广场上去)
    public String merchantid; // 商户
    /**
     * Coordinates are Strings, so their precision and format, such as "121.47", depend on the
     * caller. Nothing here parses them.
     */
    public String longitude; // 经度
    public String latitude; // 纬度
    public String pagenum; // 当前页号
    public String pagesize; // 每页条数

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getQrytype() {
        return qrytype;
    }

    public void setQrytype(String qrytype) {
        this.qrytype = qrytype;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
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
     * Example: setCurrentPage(2, 10) gives pagenum "2" and pagesize "10", leaving the location and
     * filters unchanged.
     */
    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {
        setPagenum(currentPage+"");
        setPagesize(sizePerPage + "");
    }
}
