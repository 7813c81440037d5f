/*
 * Singleton of DefaultPreferenceLaunchTask built from the application context. getInstance_ stores
 * the new object in the static field and then copies its applicationContext into the inherited
 * context field. The instance it returns therefore always carries the application context, never
 * the caller's own context.
 */
package nl.talririx.services.launch;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TruckmeisterSetAppPreferenceLaunchTask_ extends DefaultPreferenceLaunchTask
{
    /**
     * Read only once, during getInstance_, to fill the inherited context field.
     */
    private Context applicationContext;

    private static TruckmeisterSetAppPreferenceLaunchTask_ instance;

    /**
     * Lazily creates the single instance. Later calls ignore the context they pass and return the
     * first instance.
     */
    public static TruckmeisterSetAppPreferenceLaunchTask_ getInstance_(Context context)
    {
        if (instance == null)
        {
            // The notifier is cleared while the holder is built and the previous one is put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            TruckmeisterSetAppPreferenceLaunchTask_ holder = new TruckmeisterSetAppPreferenceLaunchTask_(context.getApplicationContext());
            instance = holder;
            holder.context = holder.applicationContext;
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    private TruckmeisterSetAppPreferenceLaunchTask_(Context context)
    {
        this.applicationContext = context;
    }
}
