// Stand-in for Google Play services' DetectedActivity: an activity of the user and how sure the detection is.
package com.google.android.gms.location;

public final class DetectedActivity {
    public static final int IN_VEHICLE = 0;
    public static final int UNKNOWN = 4;

    private final int type;
    private final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }

    /** 0 to 100. */
    public int getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        return "DetectedActivity [type=" + type + ", confidence=" + confidence + "]";
    }
}
