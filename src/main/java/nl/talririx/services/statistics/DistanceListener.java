/*
 * Accumulates journey distance and travel time from consecutive 25 m location fixes. It measures
 * each fix against the previous fix stored on the service, then republishes the total distance in
 * whole kilometres.
 */
package nl.talririx.services.statistics;

import android.location.Location;

import nl.talririx.models.bus.BusTripStatistics;
import rx.functions.Action1;

final class DistanceListener<T> implements Action1 { // Location
    final StatisticsService service;

    DistanceListener(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void call(Object value) {
        Location location = (Location)value;
        // The first fix after start has nothing to measure against, so it is only stored below.
        if(StatisticsService.getLastLocation(this.service) != null) {
            float distance = location.distanceTo(StatisticsService.getLastLocation(this.service));
            long time = location.getTime();
            Location previousLocation = StatisticsService.getLastLocation(this.service);

            // abs keeps the added time non-negative when a fix carries an earlier timestamp than
            // the previous one.
            long timeDifference = Math.abs(time - previousLocation.getTime());
            StatisticsService.setJourneyMeters(StatisticsService.getJourneyMeters() + distance);
            StatisticsService.setJourneyMsTraveled(StatisticsService.getJourneyMsTraveled() + timeDifference);
            // Rounds metres to the nearest kilometre, so 1,499 m posts 1 and 1,500 m posts 2.
            BusTripStatistics.getTotalDistance().post(Math.round(StatisticsService.getJourneyMeters() / 1000.0F));
        }

        StatisticsService.setLastLocation(this.service, location);
    }
}
