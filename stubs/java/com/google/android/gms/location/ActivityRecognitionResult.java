// Stand-in for Google Play services' ActivityRecognitionResult: the user's likely activities, most likely first.
package com.google.android.gms.location;

import java.util.List;

public final class ActivityRecognitionResult {
    private final List<DetectedActivity> probableActivities;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities) {
        this.probableActivities = probableActivities;
    }

    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }
}
