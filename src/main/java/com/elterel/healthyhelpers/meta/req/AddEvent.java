/*
 * Request bean describing one event record. It holds who posts it, its kind, an optional picture,
 * free text, prescriptions and a group of medical-visit fields. Every value is a String kept
 * exactly as set, and the getters and setters do no conversion or validation, so unset fields stay
 * null. The medical fields and the record fields sit side by side, and nothing here requires one
 * group to be filled for a given recordtype.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class AddEvent extends BaseRequestSimplify {
    private String consulterid; // 用户编号
    private String id; // 事件ID
    private String eventtype; // 事件种类
    private String attchid; // 事件图片
    /**
     * This is held as the text code, not a number, so callers pass the code as a String such as
     * "1". Any other text is stored without complaint.
     */
    private String recordtype; // 事件种类代码0 - 生活记录/1 - 就医记录
    private String recordcontent; // 事件描述
    /**
     * Stored exactly as set; this class imposes no format on it.
     */
    private String prescriptions;
    /**
     * Kept as a String, so the time format is whatever the caller supplies. No parsing or range
     * check happens here.
     */
    private String medicaltime; // 就医时间
    private String medicalplace; // 就医地点
    private String medicalcontent; // 就医情况
    /**
     * This is a String flag rather than a boolean. Its accepted values are not checked or
     * defaulted in this class.
     */
    private String ispublic; // 是否是仅我自己可见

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

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public String getAttchid() {
        return attchid;
    }

    public void setAttchid(String attchid) {
        this.attchid = attchid;
    }

    public String getRecordtype() {
        return recordtype;
    }

    public void setRecordtype(String recordtype) {
        this.recordtype = recordtype;
    }

    public String getRecordcontent() {
        return recordcontent;
    }

    public void setRecordcontent(String recordcontent) {
        this.recordcontent = recordcontent;
    }

    public String getPrescriptions() {
        return prescriptions;
    }

    public void setPrescriptions(String prescriptions) {
        this.prescriptions = prescriptions;
    }

    public String getMedicaltime() {
        return medicaltime;
    }

    public void setMedicaltime(String medicaltime) {
        this.medicaltime = medicaltime;
    }

    public String getMedicalplace() {
        return medicalplace;
    }

    public void setMedicalplace(String medicalplace) {
        this.medicalplace = medicalplace;
    }

    public String getMedicalcontent() {
        return medicalcontent;
    }

    public void setMedicalcontent(String medicalcontent) {
        this.medicalcontent = medicalcontent;
    }

    /**
     * @return ispublic
     * 是否是仅我自己可见
     */
    public String getIspublic() {
        return ispublic;
    }

    /**
     * @param ispublic
     * 是否是仅我自己可见
     */
    public void setIspublic(String ispublic) {
        this.ispublic = ispublic;
    }
}
