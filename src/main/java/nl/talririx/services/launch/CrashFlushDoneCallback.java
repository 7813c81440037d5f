/*
 * Runs on the UI thread after CrashLogFlusher has logged and deleted the stored crash files. It
 * ends the crash-writing work by cancelling the WriteCrashesLaunchTask that started the flush.
 */
package nl.talririx.services.launch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CrashFlushDoneCallback
extends Lambda
implements Function1
{
    final CrashLogFlusher parent;

    @Override
    public final Object invoke(Object param0)
    {
        WriteCrashesLaunchTask it = (WriteCrashesLaunchTask)param0;
        Intrinsics.checkParameterIsNotNull(it, "it");
        parent.owner.cancel();
        return Unit.INSTANCE;
    }

    CrashFlushDoneCallback(CrashLogFlusher parent)
    {
        super(1);
        this.parent = parent;
    }
}
