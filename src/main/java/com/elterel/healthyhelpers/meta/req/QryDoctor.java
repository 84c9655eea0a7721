/*
 * Sends a user id and a customer id to fetch doctor details, both as plain strings.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 查询医生详情
 */
public class QryDoctor extends BaseRequestSimplify {
    private String userid;
    private String customerid;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }
}
