/*
 * Binds the traffic jam alert logic to an application context; nothing else is configured here.
 */
package nl.talririx.fmcore.service.alert;

import android.content.Context;

public final class DefaultTrafficJamService extends TrafficJamService {

    private Context appContext;

    public DefaultTrafficJamService(Context appContext) {
        this.appContext = appContext;
        this.context = this.appContext;
    }

}
