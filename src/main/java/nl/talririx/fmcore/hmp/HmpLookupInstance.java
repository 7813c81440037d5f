/*
 * Lazily creates one shared HmpLookup bound to the application context, and wires its query helper
 * and its database helper on first use.
 */
package nl.talririx.fmcore.hmp;

import android.content.Context;

import nl.talririx.fmcore.data.offlinedb.HectometerDbImpl;
import nl.talririx.fmcore.data.roads.HmpQueryFactory;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HmpLookupInstance extends HmpLookup {

    private static HmpLookupInstance instance;

    private Context context;

    private HmpLookupInstance(Context context) {
        this.context = context;
    }

    public static HmpLookupInstance getInstance(Context ctx) {
        if (instance == null) {
            // The current view change notifier is set to null while the object is built, and the
            // previous one is restored afterwards.
            OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);

            // The application context is held instead of the caller's context, so the singleton
            // does not keep an activity alive.
            HmpLookupInstance obj = new HmpLookupInstance(ctx.getApplicationContext());
            instance = obj;
            obj.hmpDatabaseHelper = HmpQueryFactory.create(obj.context);
            obj.hmpDataHelper = HectometerDbImpl.create(obj.context);
            OnViewChangedNotifier.replaceNotifier(previousScope);
        }
        return instance;
    }
}
