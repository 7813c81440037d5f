/*
 * Background launch task that runs FirebaseConfigFetcher off the main thread through Anko's
 * doAsync. The fetcher stores the remote new-walkthrough flag in AppPreferences and then cancels
 * this task. Instances are made through the static factory, a SingletonHolder built on
 * WalkthroughFetchLaunchTaskConstructor.
 */
package nl.talririx.services.launch;

import android.content.Context;

import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.anko.AsyncKt;

/**
 * Fetches the new walkthrough flag from remote config and stores it in the preferences.
 */
public final class WalkthroughFetchLaunchTask extends BackgroundWorker
{

    @NotNull public static final WalkthroughFetchLaunchTaskFactory factory;

    /**
     * Context that the fetch listeners and callbacks use to write the new-walkthrough preference.
     */
    final Context context;

    @Override
    public final void execute()
    {
        AsyncKt.doAsync(this, new FirebaseConfigFetcher(this));
    }

    @Override
    @NotNull
    public final String getName()
    {
        return "WalkthroughFetchLaunchTask";
    }

    private WalkthroughFetchLaunchTask(Context context)
    {
        this.context = context;
    }

    public WalkthroughFetchLaunchTask(Context context, byte b)
    {
        this(context);
    }

    static
    {
        WalkthroughFetchLaunchTaskFactory holder = new WalkthroughFetchLaunchTaskFactory((byte) 0);
        factory = holder;
    }
}
