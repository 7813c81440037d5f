// Stand-in for the Garvevo ad network (not rebuilt): the device monitors an ad request reads (location, network).
package com.garvevo.mobilesdk.publisher.monitors;

import android.content.Context;

public class DeviceMonitors {

    private static final NetworkMonitor NETWORK_MONITOR = new NetworkMonitor();

    private LocationMonitor locationMonitor;

    public DeviceMonitors(Context context) {
        locationMonitor = new LocationMonitor();
    }

    public void reload(Context context) {
        locationMonitor = new LocationMonitor();
    }

    public LocationMonitor getLocationMonitor() {
        return locationMonitor;
    }

    public NetworkMonitor getNetworkMonitor() {
        return NETWORK_MONITOR;
    }

    public void destroy() {
        locationMonitor = null;
    }
}
