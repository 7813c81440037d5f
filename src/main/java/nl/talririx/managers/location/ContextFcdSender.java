/*
 * Concrete FcdSender whose constructor fills the parent's public fields: the shared webservice
 * client and context, plus a date format that prints UTC timestamps with milliseconds.
 */
package nl.talririx.managers.location;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import nl.talririx.fmcore.network.SharedWebserviceClient;

public final class ContextFcdSender extends FcdSender {
    private Context ctx;

    public ContextFcdSender(Context context) {
        this.ctx = context;
        this.httpClient = SharedWebserviceClient.getInstance(this.ctx);
        this.context = this.ctx;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
