/*
 * Builds a SpeedCamReporter from one context. It fills both fields the base class needs before any
 * request: the shared webservice client for sending, and the context for the device id,
 * preferences and strings.
 */
package nl.talririx.managers.speedcam;

import android.content.Context;

import nl.talririx.fmcore.network.SharedWebserviceClient;

public final class LocalSpeedCamReporter extends SpeedCamReporter {
    private Context localContext;

    private LocalSpeedCamReporter(Context context) {
        super();
        this.localContext = context;
        this.requestHandler = SharedWebserviceClient.getInstance(this.localContext);
        this.context = this.localContext;
    }

    public static LocalSpeedCamReporter create(Context context) {
        return new LocalSpeedCamReporter(context);
    }
}
