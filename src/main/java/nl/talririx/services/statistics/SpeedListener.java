/*
 * Converts each real-time location that has a speed into whole km/h. A new top speed is saved and
 * published at once, and every reading is passed to updateMovement for the zero-to-hundred timing.
 */
package nl.talririx.services.statistics;

import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import nl.talririx.models.bus.BusTripStatistics;
import rx.functions.Action1;

final class SpeedListener<T> implements Action1 { // Location
    final StatisticsService service;

    SpeedListener(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void call(Object value) {
        Location location = (Location) value;
        // Fixes without a speed are skipped entirely, so they neither restart nor advance the
        // acceleration timing.
        if (location.hasSpeed()) {
            // m/s to km/h
            int speed = (int) (location.getSpeed() * 3.6F);
            if (speed > StatisticsService.getHighestSpeed()) {
                StatisticsService.setHighestSpeed(speed);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.service.context);
                this.service.savePreferences(sharedPreferences);
                BusTripStatistics.getHighestSpeedChanged().post(StatisticsService.getHighestSpeed());
            }

            StatisticsService.updateMovement(this.service, speed);
        }
    }
}
