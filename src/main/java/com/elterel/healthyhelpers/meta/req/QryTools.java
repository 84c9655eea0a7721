/*
 * Request bean carrying only the user id consulterid, a String stored by its setter without
 * checks; if unset it stays null.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class QryTools extends BaseRequestSimplify {
    private String consulterid;

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }
}
