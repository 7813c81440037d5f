/*
 * UI-thread fallback that FirebaseConfigFetcher posts when remote config cannot be set up, when
 * the config instance is null, or when no fetch task is obtained. It stores false for the
 * new-walkthrough preference and then cancels the WalkthroughFetchLaunchTask.
 */
package nl.talririx.services.launch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.util.AppPreferences;

final class FinishAfterFlagReset
extends Lambda
implements Function1
{
    final FirebaseConfigFetcher parent;

    @Override
    public final Object invoke(Object param0)
    {
        WalkthroughFetchLaunchTask it = (WalkthroughFetchLaunchTask)param0;
        Intrinsics.checkParameterIsNotNull(it, "it");
        AppPreferences.setBoolean(parent.owner.context, AppPreferences.enableNewWalkthrough, Boolean.valueOf(false));
        parent.owner.cancel();
        return Unit.INSTANCE;
    }

    FinishAfterFlagReset(FirebaseConfigFetcher parent)
    {
        super(1);
        this.parent = parent;
    }
}
