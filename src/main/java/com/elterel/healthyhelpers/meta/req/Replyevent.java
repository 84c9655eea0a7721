/*
 * Request bean for replying to an event. It holds the event id, the reply floor, the replier, the
 * reply text, and the nickname and user id of the person replied to. All six are Strings stored
 * unchecked, so nothing here keeps repliedname and repliedman in step.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class Replyevent extends BaseRequestSimplify {
    private String eventid; // 事件ID
    /**
     * Kept as text. Floor numbering is not computed here; the caller supplies it.
     */
    private String refloor; // 回复层
    private String reman; // 回复人
    private String redesc; // 回复内容
    private String repliedname; // 被回复人昵称
    private String repliedman;  //被回复用户编号

    public String getRepliedman() {
        return repliedman;
    }

    public void setRepliedman(String repliedman) {
        this.repliedman = repliedman;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getRefloor() {
        return refloor;
    }

    public void setRefloor(String refloor) {
        this.refloor = refloor;
    }

    public String getReman() {
        return reman;
    }

    public void setReman(String reman) {
        this.reman = reman;
    }

    public String getRedesc() {
        return redesc;
    }

    public void setRedesc(String redesc) {
        this.redesc = redesc;
    }

    public String getRepliedname() {
        return repliedname;
    }

    public void setRepliedname(String repliedname) {
        this.repliedname = repliedname;
    }
}
