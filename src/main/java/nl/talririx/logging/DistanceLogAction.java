package nl.talririx.logging;

import c.e.b.l;
import c.e.b.m;
import c.o;

final class DistanceLogAction extends m implements c.e.a.b_2 {
    final int distanceMeters;
    final int timeSeconds;

    @Override
    public final Object invoke(Object receiver) {
        l.b((org.jetbrains.anko.a_2) receiver, "$receiver");
        // For example, 1500 and 300 give "<tag> Distance to destination: 1500m, time till arrival
        // 300s". Values are printed as given.
        ReportLogger.getNavigationLogger().info(ReportLogger.getNavigationInfoTag() + ' ' + "Distance to destination: " + distanceMeters + "m, time till arrival " + timeSeconds + 's');
        return o.a;
    }

    DistanceLogAction(int distanceMeters, int timeSeconds) {
        super(1);
        this.distanceMeters = distanceMeters;
        this.timeSeconds = timeSeconds;
    }
}
