/*
 * Request bean describing a device. It holds the device uid, its MAC address, the phone's uid, the
 * device type, two temperature values, a module value and the user id. Everything is a String with
 * plain accessors, so no value is parsed, validated or converted, and unset fields stay null.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class SendDeviceInfo extends BaseRequestSimplify {
    private String devuid;
    /**
     * Stored as given; no MAC format is enforced here.
     */
    private String devmac;
    private String mobileuid;
    private String devtype;
    /**
     * Kept as text next to normaltemperature. Nothing here checks that the maximum is above the
     * normal value, so "36.5" and "38.0" are stored just as given.
     */
    private String maxtemperature;
    private String normaltemperature;
    private String module;
    private String consutlerid;

    public String getDevuid() {
        return devuid;
    }

    public void setDevuid(String devuid) {
        this.devuid = devuid;
    }

    public String getDevmac() {
        return devmac;
    }

    public void setDevmac(String devmac) {
        this.devmac = devmac;
    }

    public String getMobileuid() {
        return mobileuid;
    }

    public void setMobileuid(String mobileuid) {
        this.mobileuid = mobileuid;
    }

    public String getDevtype() {
        return devtype;
    }

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }

    public String getMaxtemperature() {
        return maxtemperature;
    }

    public void setMaxtemperature(String maxtemperature) {
        this.maxtemperature = maxtemperature;
    }

    public String getNormaltemperature() {
        return normaltemperature;
    }

    public void setNormaltemperature(String normaltemperature) {
        this.normaltemperature = normaltemperature;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getConsutlerid() {
        return consutlerid;
    }

    public void setConsutlerid(String consutlerid) {
        this.consutlerid = consutlerid;
    }
}
