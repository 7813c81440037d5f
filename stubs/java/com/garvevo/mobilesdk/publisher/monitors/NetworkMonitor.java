// Stand-in for the Garvevo ad network (not rebuilt): keeps the listeners that want to hear of connectivity changes.
package com.garvevo.mobilesdk.publisher.monitors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor {

    public interface NetworkMonitorListener {
        void onNetworkStateChanged(boolean isOnline);
    }

    private final List<NetworkMonitorListener> listeners = new CopyOnWriteArrayList<NetworkMonitorListener>();

    public void registerNetworkMonitorListener(NetworkMonitorListener listener) {
        listeners.add(listener);
    }
}
