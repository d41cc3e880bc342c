// Stand-in for the Baidu location SDK: the geofence client. The app only creates one.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
    public GeofenceClient(Context context) {
    }
}
