/*
 * Keeps one CountryDetectorService per process, created on the first getInstance call and wired
 * with the application context and the shared RegionBoundsInstance lookup. Later calls ignore
 * their argument and return the same instance.
 */
package nl.talririx.fmcore.service.country;

import android.content.Context;

import nl.talririx.fmcore.regions.RegionBoundsInstance;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountryDetectorSingleton extends CountryDetectorService {
    private static CountryDetectorSingleton instance;
    private Context appContext;

    private CountryDetectorSingleton(Context context) {
        this.appContext = context;
    }

    public static CountryDetectorSingleton getInstance(Context context) {
        if (instance == null) {
            // The global OnViewChangedNotifier is cleared during setup, and the previous one is
            // restored afterwards.
            OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            // Only the application context is kept, so the instance holds no reference to the
            // caller's own context.
            instance = new CountryDetectorSingleton(context.getApplicationContext());
            CountryDetectorSingleton newInstance = instance;
            newInstance.lookup = RegionBoundsInstance.getInstance(newInstance.appContext);
            newInstance.context = newInstance.appContext;
            OnViewChangedNotifier.replaceNotifier(previous);
        }
        return instance;
    }
}
