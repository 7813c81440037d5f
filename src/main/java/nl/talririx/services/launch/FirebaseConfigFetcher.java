/*
 * Background body of WalkthroughFetchLaunchTask that sets up remote config and starts a fetch. It
 * requests an instance ID token, applies default settings, registers false as the default for
 * `enable_new_walkthrough`, and fetches with a 12-hour cache expiration. It attaches
 * FetchSuccessListener and FetchFailureListener, and each of them writes the preference and
 * cancels the task from the UI thread. If the config instance or the fetch task is null, or any
 * step throws, FinishAfterFlagReset stores false and cancels the task instead.
 */
package nl.talririx.services.launch;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class FirebaseConfigFetcher
extends Lambda
implements Function1
{
    final WalkthroughFetchLaunchTask owner;

    @Override
    public final Object invoke(Object param0)
    {
        AnkoAsyncContext asyncContext = (AnkoAsyncContext)param0;
        Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");

        try
        {
            FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instanceId, "FirebaseInstanceId.getInstance()");
            instanceId.getToken();
            if (firebaseConfig != null)
            {
                firebaseConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().build());
            }

            if (firebaseConfig != null)
            {
                Map defaults = new HashMap();
                defaults.put("enable_new_walkthrough", Boolean.FALSE);
                firebaseConfig.setDefaults(defaults);
            }

            if (firebaseConfig != null)
            {
                // `TimeUnit.HOURS.toSeconds(12L)` gives 43200 seconds, the cache expiration passed
                // to fetch. A cached config younger than that is served without a new network
                // fetch.
                Task fetchTask = firebaseConfig.fetch(TimeUnit.HOURS.toSeconds(12L));
                if (fetchTask != null)
                {
                    fetchTask.addOnSuccessListener(new FetchSuccessListener(this, asyncContext, firebaseConfig));
                    fetchTask.addOnFailureListener(new FetchFailureListener(this, asyncContext, firebaseConfig));
                    // Returning here leaves the listeners to post the UI callback. Falling through
                    // would also run FinishAfterFlagReset and cancel the task before the fetch
                    // completes.
                    return Unit.INSTANCE;
                }
            }

            AsyncKt.uiThread(asyncContext, new FinishAfterFlagReset(this));
        }
        catch (Exception e)
        {
            // Errors while setting up remote config reset the flag and end the task on the UI thread
            AsyncKt.uiThread(asyncContext, new FinishAfterFlagReset(this));
        }

        return Unit.INSTANCE;
    }

    FirebaseConfigFetcher(WalkthroughFetchLaunchTask param1)
    {
        super(1);
        this.owner = param1;
    }
}
