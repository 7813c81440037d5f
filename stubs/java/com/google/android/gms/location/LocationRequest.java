// Stand-in for Google Play services' LocationRequest: how exactly the app wants its location.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        // Any int is kept, whereas the real request throws IllegalArgumentException for an unknown
        // priority.
        this.priority = priority;
        return this;
    }
}
