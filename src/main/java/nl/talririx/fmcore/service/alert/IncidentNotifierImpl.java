/*
 * Concrete IncidentNotifier that stores the given context and hands it to the inherited context
 * field used for reports.
 */
package nl.talririx.fmcore.service.alert;

import android.content.Context;

public final class IncidentNotifierImpl extends IncidentNotifier {
    private Context appContext;

    public IncidentNotifierImpl(Context context) {
        this.appContext = context;
        this.context = this.appContext;
    }
}
