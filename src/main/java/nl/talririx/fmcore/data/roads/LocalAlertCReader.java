package nl.talririx.fmcore.data.roads;

import android.content.Context;

import nl.talririx.fmcore.data.offlinedb.AlertCodeDbImpl;

/**
 * Reader for the offline alert codes db.
 */
public final class LocalAlertCReader extends AlertCReader {

    private Context appContext;

    /**
     * @param appContext application context
     */
    private LocalAlertCReader(Context appContext) {
        this.appContext = appContext;

        // initialize member vars
        this.database = AlertCodeDbImpl.create(this.appContext);
        this.context = this.appContext;
    }

    /**
     * Creates a new AlertCReader, based on the offline db available.
     *
     * @param context application context
     * @return a new instance of AlertCReader
     */
    public static LocalAlertCReader create(Context context) {
        return new LocalAlertCReader(context);
    }
}
