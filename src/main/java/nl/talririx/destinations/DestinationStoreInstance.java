/*
 * Concrete store built through create: the private constructor stores the context and loads the
 * default preferences, so each returned instance is ready to use.
 */
package nl.talririx.destinations;

import android.content.Context;

public final class DestinationStoreInstance extends DestinationStore {
    private Context context2;

    private DestinationStoreInstance(Context instance) {
        this.context2 = instance;
        this.context = this.context2;
        this.loadPreferences();
    }

    public static DestinationStoreInstance create(Context context) {
        return new DestinationStoreInstance(context);
    }
}
