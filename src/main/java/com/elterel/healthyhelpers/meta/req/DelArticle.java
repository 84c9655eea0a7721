/*
 * Request bean carrying the single String field arcitleid, stored unchecked by its setter.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class DelArticle extends BaseRequestSimplify {
    private String arcitleid;

    public String getArcitleid() {
        return arcitleid;
    }

    public void setArcitleid(String arcitleid) {
        this.arcitleid = arcitleid;
    }
}
