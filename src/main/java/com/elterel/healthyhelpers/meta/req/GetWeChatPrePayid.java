/*
 * Request bean for a WeChat prepay id. It carries a serial, the user, the order, a product type,
 * the fee and a customer id. Every field is a String kept as set, with no conversion or checks.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class GetWeChatPrePayid extends BaseRequestSimplify{
    private String resserial;//Resserial :序列号
    private String userid;
    private String orderid;
    private String producttype;
    /**
     * The amount is kept as text, so its unit and decimal format come from the caller. Nothing
     * here parses or rounds it.
     */
    private String fee;
    private String customerid;

    public String getResserial() {
        return resserial;
    }

    public void setResserial(String resserial) {
        this.resserial = resserial;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }
}
