/*
 * A one-argument Kotlin function object that, when invoked with an AnkoAsyncContext receiver,
 * writes one navigation-info line with the distance to destination in metres and the seconds till
 * arrival, both fixed at construction.
 */
package nl.talririx.logging;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import org.jetbrains.anko.AnkoAsyncContext;

final class DistanceLogAction extends Lambda implements kotlin.jvm.functions.Function1 {
    final int distanceMeters;
    final int timeSeconds;

    @Override
    public final Object invoke(Object receiver) {
        Intrinsics.checkParameterIsNotNull((AnkoAsyncContext) receiver, "$receiver");
        ReportLogger.getNavigationLogger().info(ReportLogger.getNavigationInfoTag() + ' ' + "Distance to destination: " + distanceMeters + "m, time till arrival " + timeSeconds + 's');
        return Unit.INSTANCE;
    }

    DistanceLogAction(int distanceMeters, int timeSeconds) {
        // super(1) declares the lambda's arity as one argument, matching Function1.
        super(1);
        this.distanceMeters = distanceMeters;
        this.timeSeconds = timeSeconds;
    }
}
