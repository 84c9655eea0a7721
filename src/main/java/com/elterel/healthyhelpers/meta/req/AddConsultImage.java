/*
 * Request bean that adds three String fields to BaseRequestSimplify: consulterid, id and attchid.
 * Each one is stored by a plain setter without checks, so any field left unset stays null.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class AddConsultImage extends BaseRequestSimplify {
    private String consulterid;
    private String id;
    /**
     * The setter does not check that this is non-empty.
     */
    private String attchid;

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttchid() {
        return attchid;
    }

    public void setAttchid(String attchid) {
        this.attchid = attchid;
    }
}
