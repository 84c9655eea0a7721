/*
 * Wraps a single location client. Through it callers add or remove listeners, apply options, and
 * start or stop updates. It also offers a default option set that is built lazily.
 */
package com.elterel.healthyhelpers.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location client for the whole app (XXApp.locationService); screens register their listener,
 * set the options and start it, and stop it when done.
 */
public class LocationService {
    private LocationClient client;
    /**
     * Built once and then returned as the same object, so changes one caller makes to it carry
     * over to later callers.
     */
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        // Applies to the shared client, so it affects every registered listener.
        client.setLocOption(option);
    }

    /**
     * Baidu coordinates (bd09ll), as the maps use, with a fix every 3 seconds until stop().
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(3000);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
