/*
 * Sends the id of the user who logs out.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 用户退出
 */
public class UserLogout extends BaseRequestSimplify {
    private String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
