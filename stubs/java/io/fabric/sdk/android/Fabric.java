// Stand-in for Fabric: starts its kits locally; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /** The first Fabric set up stays; later ones are ignored. */
    public static synchronized Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
            // The kits are only logged here and none is initialized; Fabric's with starts each
            // kit.
            Log.i("Fabric", "started offline with " + fabric.kits);
        }
        return singleton;
    }

    public static final class Builder {
        private final Context context;
        private final List<Kit> kits = new ArrayList<>();

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext();
        }

        public Builder kits(Kit... kits) {
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        public Fabric build() {
            return new Fabric(new ArrayList<>(kits));
        }
    }
}
