/*
 * Request bean carrying only the user id consulterid, stored unchecked by its setter.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class CheckOrderOvertime extends BaseRequestSimplify {
    private String consulterid;

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }
}
