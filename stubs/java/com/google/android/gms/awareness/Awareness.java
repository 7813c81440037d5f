// Stand-in for Google Play services' Awareness API: hands out the snapshot client.
package com.google.android.gms.awareness;

import android.content.Context;

public final class Awareness {
    private Awareness() {
    }

    public static SnapshotClient getSnapshotClient(Context context) {
        // The context is ignored here, unlike the real API.
        return new SnapshotClient();
    }
}
