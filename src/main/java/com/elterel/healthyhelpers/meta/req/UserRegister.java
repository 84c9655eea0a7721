/*
 * Registration request parameters, held as public String fields with getters and setters. As in
 * the login request, setPassword stores the output of EncryptInterface.desEncryptData, so
 * getPassword returns the encrypted value.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.encrypt.EncryptInterface;
import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class UserRegister extends BaseRequestSimplify {
    public String servnum;
    /**
     * Writing this public field directly stores the value without the encryption that setPassword
     * applies.
     */
    public String password;
    public String smsverifycode;
    public String usertype;
    public String merchantid;

    public String getServnum() {
        return servnum;
    }

    public void setServnum(String servnum) {
        this.servnum = servnum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = EncryptInterface.desEncryptData(password);
    }

    public String getSmsverifycode() {
        return smsverifycode;
    }

    public void setSmsverifycode(String smsverifycode) {
        this.smsverifycode = smsverifycode;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }
}
