// Stand-in for Baidu Location SDK's LocationClient: reads the last known location of Android's GPS and
// network providers (a run or test sets them, e.g. with Robolectric's ShadowLocationManager) and hands
// it to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        if (option.scanSpan >= 1000) {
            for (String p : providers()) {
                try {
                    manager().requestLocationUpdates(p, option.scanSpan, 0, updates, Looper.getMainLooper());
                } catch (RuntimeException e) {
                    // provider missing or no permission: only the last known fixes are read
                }
            }
        }
        requestLocation();
    }

    public void stop() {
        started = false;
        manager().removeUpdates(updates);
    }

    /** Reports the newest last known fix (or a location of type 62 when there is none); 1 when not started. */
    public int requestLocation() {
        // Returns only 0 or 1, while the Baidu SDK also reports other codes, such as for a missing
        // listener or for requests made too often.
        if (!started) return 1;
        Location best = null;
        for (String p : providers()) {
            Location l = null;
            try {
                l = manager().getLastKnownLocation(p);
            } catch (RuntimeException e) {
                // no permission or no such provider
            }
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        deliver(best);
        return 0;
    }

    private void deliver(Location l) {
        final BDLocation location = new BDLocation(l);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
            }
        });
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        if (option.openGps) list.add(LocationManager.GPS_PROVIDER);
        list.add(LocationManager.NETWORK_PROVIDER);
        return list;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
