/*
 * Carries the fields of a password change or recovery request. Each setter only stores its value,
 * and any field left unset stays null.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 修改或找回密码
 */
public class ChangeUserPwd extends BaseRequestSimplify {
    private String userid;
    private String usertype;
    /**
     * One class covers both flows in the class comment, so a caller sets only the fields its flow
     * needs.
     */
    private String action;
    private String oldpassword;
    private String newpassword;
    private String servnum;
    private String smscode;
    private String picverifycode;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public void setServnum(String servnum) {
        this.servnum = servnum;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setPicverifycode(String picverifycode) {
        this.picverifycode = picverifycode;
    }
}
