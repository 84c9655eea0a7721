/*
 * Request bean for a user-profile operation chosen by action. It carries profile fields such as
 * nickname, head image id, phone, city, address, merchant and a background picture id. All fields
 * are public Strings with matching accessors and no checks. Which fields a given action needs is
 * left to the caller, and any field not set stays null.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class ManageUser extends BaseRequestSimplify {

    /**
     * Held as a text code such as "1", not as an int. Any other string is stored without
     * complaint.
     */
    public String action; // 操作标识（新增0，修改1，删除2）
    public String consulterid; // 用户编号，咨询师
    public String nickname; // 昵称
    public String headid; // 头像id
    public String phone; // 手机号
    public String location; // 所在城市
    public String address; // 家庭地址
    public String merchantid; // 商户
    /**
     * Stored as given, like every field here; nothing in this class reads it.
     */
    public String qryconsulter;
    public String backpicid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadid() {
        return headid;
    }

    public void setHeadid(String headid) {
        this.headid = headid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public String getQryconsulter() {
        return qryconsulter;
    }

    public void setQryconsulter(String qryconsulter) {
        this.qryconsulter = qryconsulter;
    }

    public String getBackpicid() {
        return backpicid;
    }

    public void setBackpicid(String backpicid) {
        this.backpicid = backpicid;
    }
}
