/*
 * Sends a longitude and a latitude, each as a string, to have them turned into an area.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 经纬度转地区
 */
public class TranArea extends BaseRequestSimplify {
    private String longitude;
    private String latitude;

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
