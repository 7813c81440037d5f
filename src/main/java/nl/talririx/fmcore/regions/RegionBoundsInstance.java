/*
 * Lazily creates one shared RegionBounds on the application context and loads its regions once, at
 * creation, so later calls reuse the parsed list. The view change notifier is cleared during
 * construction and restored afterwards.
 */
package nl.talririx.fmcore.regions;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegionBoundsInstance extends RegionBounds {

    private static RegionBoundsInstance instance;

    private Context appContext;

    private RegionBoundsInstance(Context context) {
        appContext = context;
    }

    public static RegionBoundsInstance getInstance(Context ctx) {
        if (instance == null) {
            OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);

            RegionBoundsInstance obj = new RegionBoundsInstance(ctx.getApplicationContext());
            // The instance is stored before its regions are loaded.
            instance = obj;
            obj.context = obj.appContext;
            obj.loadRegions();
            OnViewChangedNotifier.replaceNotifier(previousScope);
        }
        return instance;
    }
}
