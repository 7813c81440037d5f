/*
 * Runs on the UI thread after a failed remote config fetch. It cancels the
 * WalkthroughFetchLaunchTask, reached through FetchFailureListener and its FirebaseConfigFetcher
 * (`parent.owner.owner`), which ends the launch task.
 */
package nl.talririx.services.launch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FailureFinishCallback
extends Lambda
implements Function1
{
    final FetchFailureListener parent;

    @Override
    public final Object invoke(Object param0)
    {
        WalkthroughFetchLaunchTask it = (WalkthroughFetchLaunchTask)param0;
        Intrinsics.checkParameterIsNotNull(it, "it");
        parent.owner.owner.cancel();
        return Unit.INSTANCE;
    }

    FailureFinishCallback(FetchFailureListener parent)
    {
        super(1);
        this.parent = parent;
    }
}
