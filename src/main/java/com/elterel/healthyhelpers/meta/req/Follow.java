/*
 * Request bean with four String fields (userid, folluserid, mantype and action). Each is stored
 * unchecked by plain accessors on top of BaseRequestSimplify.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class Follow extends BaseRequestSimplify {
    private String userid;
    private String folluserid;
    private String mantype;
    /**
     * The accepted action codes are neither defined nor checked in this class.
     */
    private String action;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFolluserid() {
        return folluserid;
    }

    public void setFolluserid(String folluserid) {
        this.folluserid = folluserid;
    }

    public String getMantype() {
        return mantype;
    }

    public void setMantype(String mantype) {
        this.mantype = mantype;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
