/*
 * Holds one consultation record as plain mutable state: ids for the consulting user, serving user,
 * child and service event, times, content, rating, channel data and two local flags. Every getter
 * returns its field as stored and every setter overwrites it, with no validation, conversion or
 * cross-field checks, so callers keep related fields consistent. Instances go through Java
 * serialization as a whole, including the picture list.
 */
package com.elterel.healthyhelpers.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultObject implements Serializable {

    /**
     * Identifiers, times, status codes and numeric-looking values such as the star rating and
     * temperature are all Strings; nothing here parses them, so "36.5" stays text until a caller
     * converts it.
     */
    private String consulteventid;
    private String consultcontent;
    private String consulttime;
    private String consultuserid;
    private String status;
    private String servuserid;
    private String serviceeventid;
    private String servstarttime;
    private String servicecomment;
    private String servicestar;
    private String answercontent;
    private String consultheadpic;
    private String servuserheadpic;
    private String preorderid;
    private String temperature;
    private String tempdevuid;
    private String resserial;
    private String childid;
    /**
     * This is kept apart from childid: each has its own accessors, and nothing here copies one
     * into the other.
     */
    private String consultChildId;
    private String tigaseuid;
    /**
     * These two are primitives, so they default to false rather than null and can be read without
     * a null check.
     */
    private boolean isNeedSendAnswer = false;
    private boolean isNeedConfirmService = false;
    //0:本院1:跨院
    private String consultnature;
    //消减提示标签
    public String consulteTypeForAsk;
    //顾问提示标签
    public String labelid;
    //1群  2单聊
    private String channeltype;
    //渠道
    private String merchantid;
    //渠道用户id
    private String customerid;
    /**
     * This is independent of merchantid and customerid; no accessor derives or checks one from the
     * others.
     */
    private String bizcustid;
    //咨询服务时上传的图片
    public List<String> picList;

    /**
     * This value is fixed so that stored instances still load after compatible edits; changing a
     * field's type or this number makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2320822181751904705L;

    /**
     * This returns the stored reference, so adding to the returned list changes this object;
     * picList is also public, so it can be read or replaced without these accessors.
     */
    public List<String> getPicList() {
        return picList;
    }

    /**
     * The list is stored without copying; serializing this object throws NotSerializableException
     * if the list implementation is not Serializable.
     */
    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    /**
     * labelid and consulteTypeForAsk are public fields too, so direct writes bypass these
     * accessors and both paths see the same value.
     */
    public String getLabelid() {
        return labelid;
    }

    public void setLabelid(String labelid) {
        this.labelid = labelid;
    }


    public String getConsulteTypeForAsk() {
        return consulteTypeForAsk;
    }

    public void setConsulteTypeForAsk(String consulteTypeForAsk) {
        this.consulteTypeForAsk = consulteTypeForAsk;
    }

    public String getChildid() {
        return childid;
    }

    public void setChildid(String childid) {
        this.childid = childid;
    }

    public String getResserial() {
        return resserial;
    }

    public void setResserial(String resserial) {
        this.resserial = resserial;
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

    public String getServuserid() {
        return servuserid;
    }

    public void setServuserid(String servuserid) {
        this.servuserid = servuserid;
    }

    public String getTigaseuid() {
        return tigaseuid;
    }

    public void setTigaseuid(String tigaseuid) {
        this.tigaseuid = tigaseuid;
    }

    public String getServiceeventid() {
        return serviceeventid;
    }

    public void setServiceeventid(String serviceeventid) {
        this.serviceeventid = serviceeventid;
    }

    public String getServstarttime() {
        return servstarttime;
    }

    public void setServstarttime(String servstarttime) {
        this.servstarttime = servstarttime;
    }

    public String getServicecomment() {
        return servicecomment;
    }

    public void setServicecomment(String servicecomment) {
        this.servicecomment = servicecomment;
    }

    public String getServicestar() {
        return servicestar;
    }

    public void setServicestar(String servicestar) {
        this.servicestar = servicestar;
    }

    public String getAnswercontent() {
        return answercontent;
    }

    public void setAnswercontent(String answercontent) {
        this.answercontent = answercontent;
    }

    public String getConsulteventid() {
        return consulteventid;
    }

    public void setConsulteventid(String consulteventid) {
        this.consulteventid = consulteventid;
    }

    public String getConsultcontent() {
        return consultcontent;
    }

    public void setConsultcontent(String consultcontent) {
        this.consultcontent = consultcontent;
    }

    public String getConsulttime() {
        return consulttime;
    }

    public void setConsulttime(String consulttime) {
        this.consulttime = consulttime;
    }

    public String getConsultuserid() {
        return consultuserid;
    }

    public void setConsultuserid(String consultuserid) {
        this.consultuserid = consultuserid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServuserheadpic() {
        return servuserheadpic;
    }

    public void setServuserheadpic(String servuserheadpic) {
        this.servuserheadpic = servuserheadpic;
    }

    public String getConsultheadpic() {
        return consultheadpic;
    }

    public void setConsultheadpic(String consultheadpic) {
        this.consultheadpic = consultheadpic;
    }

    /**
     * This returns the raw code string, which stays null until a setter or deserialization fills
     * it; callers compare it themselves.
     */
    public String getConsultnature() {
        return consultnature;
    }

    public void setConsultnature(String consultnature) {
        this.consultnature = consultnature;
    }

    /**
     * The accessor names drop the field's "is" prefix, so the flag is read through
     * isNeedSendAnswer() and written through setNeedSendAnswer().
     */
    public boolean isNeedSendAnswer() {
        return isNeedSendAnswer;
    }

    public void setNeedSendAnswer(boolean isNeedSendAnswer) {
        this.isNeedSendAnswer = isNeedSendAnswer;
    }

    public boolean isNeedConfirmService() {
        return isNeedConfirmService;
    }

    public void setNeedConfirmService(boolean isNeedConfirmService) {
        this.isNeedConfirmService = isNeedConfirmService;
    }

    public String getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(String channeltype) {
        this.channeltype = channeltype;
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

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getConsultChildId() {
        return consultChildId;
    }

    public void setConsultChildId(String consultChildId) {
        this.consultChildId = consultChildId;
    }
}
