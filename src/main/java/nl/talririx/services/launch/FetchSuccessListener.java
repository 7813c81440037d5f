package nl.talririx.services.launch;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.e.a_2;

import kotlin.jvm.functions.Function1;

import nl.talririx.util.AppPreferences;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * After a completed fetch, this stores the remote enable_new_walkthrough value in preferences,
 * then cancels the task on the UI thread.
 */
final class FetchSuccessListener<TResult>
implements OnSuccessListener<Void>
{
    final a_2 firebaseConfig;
    final FirebaseConfigFetcher owner;
    final AnkoAsyncContext receiver;

    @Override
    public void onSuccess(Void param0)
    {
        // Called before the flag is read, the same as in the failure path.
        firebaseConfig.b();
        AppPreferences.setBoolean(owner.owner.context, AppPreferences.enableNewWalkthrough, Boolean.valueOf(firebaseConfig.a("enable_new_walkthrough")));
        AsyncKt.uiThread(receiver, (Function1)(new FinishCallback(this)));
    }

    FetchSuccessListener(FirebaseConfigFetcher owner, AnkoAsyncContext receiver, a_2 firebaseConfig)
    {
        this.owner = owner;
        this.receiver = receiver;
        this.firebaseConfig = firebaseConfig;
    }
}
