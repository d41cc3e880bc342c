// Stand-in for the Baidu location SDK: the location client. start() hands each registered listener
// the device's last known location from Android's LocationManager (GPS provider), as a GPS fix,
// when there is one; stop() ends the client until the next start().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        // The options do not change what the stand-in reports.
    }

    /**
     * Listeners are called on the caller's thread before start() returns, at most once per
     * start(); Baidu's client delivers fixes later and can keep reporting.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // No location permission: no fix to hand out.
        }
        if (last == null) {
            return;
        }
        BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude(),
                BDLocation.TypeGpsLocation);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    public void stop() {
        started = false;
    }
}
