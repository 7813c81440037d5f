// Stand-in for Google Play services' awareness SnapshotClient: answers the activity the device last reported.
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public final class SnapshotClient {
    /** The device's latest activity reading; with no sensors here, UNKNOWN until something reports one. */
    public static volatile ActivityRecognitionResult reported =
            new ActivityRecognitionResult(Collections.singletonList(new DetectedActivity(DetectedActivity.UNKNOWN, 100)));

    SnapshotClient() {
    }

    public Task<DetectedActivityResponse> getDetectedActivity() {
        // Answers at once from the reported field; the real call asks the device's activity
        // recognition and can fail.
        return Tasks.forResult(new DetectedActivityResponse(reported));
    }
}
