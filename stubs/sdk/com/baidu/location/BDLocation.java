// Stand-in for the Baidu location SDK: one location fix as LocationClient reports it.
// The stand-in does no address lookup, so getProvince() gives null.
package com.baidu.location;

public class BDLocation {
    /**
     * These type codes are fixed locally; Baidu's SDK uses 61 for a GPS fix and 161 for a network
     * fix.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;

    private final double latitude;
    private final double longitude;
    private final int locType;

    BDLocation(double latitude, double longitude, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return null;
    }

    public int getLocType() {
        return locType;
    }
}
