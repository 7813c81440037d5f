// Stand-in for the Garvevo ad network (not rebuilt): entry to the SDK's stored flags; connect before use.
package com.garvevo.mobilesdk.publisher.persistence;

import android.content.Context;

public final class PersistenceClient {

    private static FlagRepository flagRepository;

    private PersistenceClient() {
    }

    public static synchronized void connect(Context context) {
        if (flagRepository == null) {
            flagRepository = new FlagRepository(context.getApplicationContext()
                    .getSharedPreferences("garvevo_persistence", Context.MODE_PRIVATE));
        }
    }

    public static synchronized FlagRepository getFlagRepository() {
        if (flagRepository == null) {
            throw new IllegalStateException("PersistenceClient.connect was not called");
        }
        return flagRepository;
    }
}
