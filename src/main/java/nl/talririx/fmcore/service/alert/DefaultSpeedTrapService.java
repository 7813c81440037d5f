/*
 * Binds the speed trap alert logic to an application context, using the marker cache instance for
 * that context as its trap store.
 */
package nl.talririx.fmcore.service.alert;

import android.content.Context;

import nl.talririx.fmcore.markers.MarkerCacheInstance;

public final class DefaultSpeedTrapService extends SpeedTrapService {

    private Context appContext;

    public DefaultSpeedTrapService(Context appContext) {
        this.appContext = appContext;
        this.trapStore = MarkerCacheInstance.getInstance(this.appContext);
        this.context = this.appContext;
    }

}
