// Stand-in for Google Play services' MapsInitializer: the stand-in map needs no set-up, so it always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns ConnectionResult.SUCCESS (0). */
    public static int initialize(Context context) {
        // Succeeds every time here, while the real initializer can return an error code.
        return 0;
    }
}
