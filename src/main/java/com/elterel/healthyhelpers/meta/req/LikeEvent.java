/*
 * Carries the event, the user and the action of a like or unlike request. Fields left unset stay
 * null.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 点赞或取消点赞
 */
public class LikeEvent extends BaseRequestSimplify {
    private String eventid;
    private String userid;
    private String action;

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
