/*
 * Searches people near a coordinate, optionally by name, one page at a time. It holds a consulter
 * id, a type and a qrytype beside the name and coordinates. The class comment says the doctor and
 * hospital searches reuse it.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 查询附近妈妈（附近医生、医院沿用）
 */
public class QryNearMum extends BaseRequestSimplify {
    private String consulterid;
    private String type;
    private String qrytype;
    private String name;
    private String longitude;
    private String latitude;
    private String pagenum;
    private String pagesize;

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    /**
     * This type field is the one filter QryMerchant lacks; the other fields match it.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setQrytype(String qrytype) {
        this.qrytype = qrytype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Paging ints become strings: page 3 of size 10 gives "3" and "10".
     */
    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {
        setPagenum(currentPage + "");
        setPagesize(sizePerPage + "");
    }
}
