package nl.talririx.services.launch;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppContextHolder extends DefaultPreferenceLaunchTask
{
    private Context applicationContext;

    private static AppContextHolder instance;

    /**
     * Lazily creates the single instance. Later calls ignore the context they pass and return the
     * first instance.
     */
    public static AppContextHolder getInstance(Context context)
    {
        if (instance == null)
        {
            // The notifier is cleared while the holder is built and the previous one is put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            AppContextHolder holder = new AppContextHolder(context.getApplicationContext());
            instance = holder;
            holder.context = holder.applicationContext;
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    private AppContextHolder(Context context)
    {
        this.applicationContext = context;
    }
}
