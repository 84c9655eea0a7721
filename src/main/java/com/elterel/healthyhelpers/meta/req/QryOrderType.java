/*
 * Request bean carrying a user id and an order-type code, both public Strings with accessors.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class QryOrderType extends BaseRequestSimplify {
    public String consulterid;
    /**
     * The codes start with a zero, as in "021", so this must stay a String. Stored as a number,
     * the leading zero would be lost.
     */
    public String ordertype;//业务标识（021-咨询，022-代购）

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }
}
