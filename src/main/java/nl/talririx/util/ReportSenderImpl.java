/*
 * Builds ReportSender instances through create, setting both inherited fields from the given
 * context, with dataStore taken from the shared webservice client.
 */
package nl.talririx.util;

import android.content.Context;

import nl.talririx.fmcore.network.SharedWebserviceClient;

public final class ReportSenderImpl extends ReportSender {

    private Context context;

    private ReportSenderImpl(Context context) {
        this.context = context;
        this.dataStore = SharedWebserviceClient.getInstance(this.context);
        this.appContext = this.context;
    }

    public static ReportSenderImpl create(Context context) {
        return new ReportSenderImpl(context);
    }
}
