/*
 * Queries readings for a consulter from one device, identified by type, uid and MAC address, and
 * filters them by type and year.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 查询体温数据
 */
public class QryDatas extends BaseRequestSimplify {
    private String consulterid;
    private String devtype;
    private String devuid;
    private String devmac;
    private String type;
    private String year;

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }

    public void setDevuid(String devuid) {
        this.devuid = devuid;
    }

    public void setDevmac(String devmac) {
        this.devmac = devmac;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The year goes out as a string, in whatever format the caller uses.
     */
    public void setYear(String year) {
        this.year = year;
    }
}
