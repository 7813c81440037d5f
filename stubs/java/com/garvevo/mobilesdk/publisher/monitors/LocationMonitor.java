// Stand-in for the Garvevo ad network (not rebuilt): location source for ad targeting; no location is shared with the (absent) ad network.
package com.garvevo.mobilesdk.publisher.monitors;

public class LocationMonitor {
}
