/*
 * Login request parameters, held as public String fields with getters and setters. Only
 * setPassword transforms its input: it stores the result of EncryptInterface.desEncryptData, so
 * getPassword returns that encrypted form, never the plain text passed in.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.encrypt.EncryptInterface;
import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class UserLogin extends BaseRequestSimplify {
    public String servnum;
    public String logintype;
    /**
     * Public, so assigning it directly stores the value without the encryption that setPassword
     * applies.
     */
    public String password;
    public String smsverifycode;
    public String picverifycode;
    public String outerdata;
    public String autologinuser;
    public String usertype;

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getServnum() {
        return servnum;
    }

    public void setServnum(String servnum) {
        this.servnum = servnum;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Each call encrypts its argument, not the stored value, so setPassword(getPassword()) would
     * encrypt an already encrypted string a second time.
     */
    public void setPassword(String password) {
        this.password = EncryptInterface.desEncryptData(password);
    }

    public String getSmsverifycode() {
        return smsverifycode;
    }

    public void setSmsverifycode(String smsverifycode) {
        this.smsverifycode = smsverifycode;
    }

    public String getPicverifycode() {
        return picverifycode;
    }

    public void setPicverifycode(String picverifycode) {
        this.picverifycode = picverifycode;
    }

    public String getOuterdata() {
        return outerdata;
    }

    public void setOuterdata(String outerdata) {
        this.outerdata = outerdata;
    }

    public String getAutologinuser() {
        return autologinuser;
    }

    public void setAutologinuser(String autologinuser) {
        this.autologinuser = autologinuser;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
