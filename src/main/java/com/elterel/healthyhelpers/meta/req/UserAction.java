/*
 * Request bean pairing a consulterid with an action string; both start null, and the setters store
 * values unchanged with no checking.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class UserAction extends BaseRequestSimplify {
    private String consulterid;
    private String action;

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
