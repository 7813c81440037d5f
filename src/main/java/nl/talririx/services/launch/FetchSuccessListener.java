/*
 * Handles a successful remote config fetch. It activates the fetched values and copies the
 * `enable_new_walkthrough` boolean into AppPreferences using the launch task's context. It then
 * posts FinishCallback to the UI thread to cancel the task.
 */
package nl.talririx.services.launch;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import nl.talririx.util.AppPreferences;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class FetchSuccessListener<TResult>
implements OnSuccessListener<Void>
{
    final FirebaseRemoteConfig firebaseConfig;
    final FirebaseConfigFetcher owner;
    final AnkoAsyncContext receiver;

    @Override
    public void onSuccess(Void param0)
    {
        // Activation must come before getBoolean. Otherwise the read returns the previously active
        // value, or the default false registered by FirebaseConfigFetcher.
        firebaseConfig.activateFetched();
        AppPreferences.setBoolean(owner.owner.context, AppPreferences.enableNewWalkthrough, Boolean.valueOf(firebaseConfig.getBoolean("enable_new_walkthrough")));
        AsyncKt.uiThread(receiver, new FinishCallback(this));
    }

    FetchSuccessListener(FirebaseConfigFetcher owner, AnkoAsyncContext receiver, FirebaseRemoteConfig firebaseConfig)
    {
        this.owner = owner;
        this.receiver = receiver;
        this.firebaseConfig = firebaseConfig;
    }
}
