// Stand-in for Google Play services' awareness SnapshotClient: with no sensors to read, the user's activity is unknown.
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public final class SnapshotClient {
    SnapshotClient() {
    }

    /** Answers one activity, UNKNOWN, with full confidence. */
    public Task<DetectedActivityResponse> getDetectedActivity() {
        ActivityRecognitionResult result = new ActivityRecognitionResult(
                Collections.singletonList(new DetectedActivity(DetectedActivity.UNKNOWN, 100)));
        return Tasks.forResult(new DetectedActivityResponse(result));
    }
}
