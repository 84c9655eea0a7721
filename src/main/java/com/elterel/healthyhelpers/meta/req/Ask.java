/*
 * Request bean for sending one consultation message. It carries the message text, ids for an
 * attached picture, voice or video, and ids for the channel, merchant, order, child, label and
 * timer. It also carries a temperature reading with the uid of its device. All nineteen fields are
 * Strings with plain accessors. This class does not require, default or cross-check any of them,
 * so a field left unset simply stays null.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class Ask extends BaseRequestSimplify {
    /**
     * A serial string that this class neither generates nor checks.
     */
    private String resserial;
    private String consultetype; // 类型
    private String consulterid; // 用户编号，咨询师
    private String childid; // 儿童编号
    private String orderid; // 订单id
    /**
     * Only stored. Nothing here ties msgtype to which of msg, picid, voiceid or videoid is filled,
     * so the caller has to keep them consistent.
     */
    private String msgtype; // 消息类型
    private String msg; // 消息内容
    private String picid; // 图片id
    private String voiceid; // 声音id
    private String videoid; // 视频id
    private String channelid; // 通道号
    private String merchantid; // 商户
    private String bizcustid; // 咨询人
    private String sender; // 发送人
    private String labelid; // 标签
    /**
     * Held as text rather than a number, so the caller decides the decimal format, for example
     * "37.5". Nothing here parses it or checks a range.
     */
    private String temperature; // 体温
    /**
     * Not linked to temperature by any code here; the two are set independently.
     */
    private String tempdevuid; // 体温设备uid
    /**
     * Despite the type-like comment, this is a free String with no fixed set of values enforced
     * here.
     */
    private String customerid; // 客户类型
    /**
     * Stored unchecked. No timing logic in this class reads it.
     */
    private String preorderid; // 定时器id

    public String getResserial() {
        return resserial;
    }

    public void setResserial(String resserial) {
        this.resserial = resserial;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getTempdevuid() {
        return tempdevuid;
    }

    public void setTempdevuid(String tempdevuid) {
        this.tempdevuid = tempdevuid;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPreorderid() {
        return preorderid;
    }

    public void setPreorderid(String preorderid) {
        this.preorderid = preorderid;
    }

    public String getConsultetype() {
        return consultetype;
    }

    public void setConsultetype(String consultetype) {
        this.consultetype = consultetype;
    }

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public String getChildid() {
        return childid;
    }

    public void setChildid(String childid) {
        this.childid = childid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public String getVoiceid() {
        return voiceid;
    }

    public void setVoiceid(String voiceid) {
        this.voiceid = voiceid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public String getBizcustid() {
        return bizcustid;
    }

    public void setBizcustid(String bizcustid) {
        this.bizcustid = bizcustid;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getLabelid() {
        return labelid;
    }

    public void setLabelid(String labelid) {
        this.labelid = labelid;
    }
}
