/*
 * Wires RoadRepository to concrete Dutch and Belgian road database helpers built from the given
 * context. The same context serves the favorite preferences. Because the constructor is private,
 * create is the only way to obtain an instance.
 */
package nl.talririx.fmcore.data.roads;

import android.content.Context;

import nl.talririx.fmcore.data.offlinedb.WegenBeDbImpl;
import nl.talririx.fmcore.data.offlinedb.WegenNlDbImpl;

public final class RoadRepositoryImpl extends RoadRepository {

    private Context appContext;

    private RoadRepositoryImpl(final Context context) {

        super();

        appContext = context;
        wegenNlDb = WegenNlDbImpl.create(appContext);
        wegenBeDb = WegenBeDbImpl.create(appContext);
        this.context = appContext;
    }

    // Factory method.
    public static RoadRepositoryImpl create(final Context context) {

        return new RoadRepositoryImpl(context);
    }
}
