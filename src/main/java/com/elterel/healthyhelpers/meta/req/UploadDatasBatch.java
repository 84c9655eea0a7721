/*
 * Carries several readings from one device in a single request. The device and app identifiers sit
 * once at the top level, while each Data entry holds only a temperature, a collection time and its
 * own consutlerid. Callers fill the top-level fields, build Data objects and pass the list to
 * setDatas. All values are unvalidated Strings that stay null until set.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

import java.util.List;

public class UploadDatasBatch extends BaseRequestSimplify {
    private String mobileuid;       //电子钥匙
    private String devuid;          //设备唯一识别号
    private String devmac;          //设备mac地址
    private String devtype;         //设备类型
    private String appuid;          //app唯一标示
    private String consutlerid;     //音能id

    /**
     * Null until setDatas is called; the setter keeps the caller's list reference, not a copy, so
     * entries added to that list afterwards become part of this request.
     */
    private List<Data> datas;

    public String getMobileuid() {
        return mobileuid;
    }

    public void setMobileuid(String mobileuid) {
        this.mobileuid = mobileuid;
    }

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

    public String getDevtype() {
        return devtype;
    }

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }

    public String getAppuid() {
        return appuid;
    }

    public void setAppuid(String appuid) {
        this.appuid = appuid;
    }

    public String getConsutlerid() {
        return consutlerid;
    }

    public void setConsutlerid(String consutlerid) {
        this.consutlerid = consutlerid;
    }

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    /**
     * Static, so entries are created without an enclosing request, as new UploadDatasBatch.Data().
     */
    public static class Data{
        private String temperature;     //温度数据
        private String time;            //采集时间
        /**
         * Set independently of the request-level consutlerid; nothing in this class keeps the two
         * in agreement.
         */
        private String consutlerid;     //音能id

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getConsutlerid() {
            return consutlerid;
        }

        public void setConsutlerid(String consutlerid) {
            this.consutlerid = consutlerid;
        }
    }
}
