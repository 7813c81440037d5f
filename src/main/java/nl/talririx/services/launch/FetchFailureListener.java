/*
 * Handles a failed remote config fetch started by FirebaseConfigFetcher. It still activates the
 * most recently fetched config and stores false for the new-walkthrough preference using the
 * launch task's context. It then posts FailureFinishCallback to the UI thread to cancel the task.
 */
package nl.talririx.services.launch;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.util.AppPreferences;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class FetchFailureListener
implements OnFailureListener
{
    final FirebaseRemoteConfig firebaseConfig;
    final FirebaseConfigFetcher owner;
    final AnkoAsyncContext receiver;

    @Override
    public void onFailure(Exception param0)
    {
        Intrinsics.checkParameterIsNotNull(param0, "it");
        firebaseConfig.activateFetched();
        // The flag is set to false here rather than read from remote config, so a failed fetch
        // stores false whatever the remote value is.
        AppPreferences.setBoolean(owner.owner.context, AppPreferences.enableNewWalkthrough, Boolean.valueOf(false));
        AsyncKt.uiThread(receiver, new FailureFinishCallback(this));
    }

    FetchFailureListener(FirebaseConfigFetcher owner, AnkoAsyncContext receiver, FirebaseRemoteConfig firebaseConfig)
    {
        this.owner = owner;
        this.receiver = receiver;
        this.firebaseConfig = firebaseConfig;
    }
}
