/*
 * Handles integer reset commands from the statistics bus and clears one statistic per recognised
 * value. The change is saved at once and the new value is posted where a display shows it. Values
 * 3, 0, 5 and 4 are handled; null and any other value do nothing.
 */
package nl.talririx.services.statistics;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import nl.talririx.models.bus.BusTripStatistics;
import rx.functions.Action1;

final class StateListener<T> implements Action1 { // Integer
    final StatisticsService service;

    StateListener(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void call(Object value) {
        Integer state = (Integer)value;
        // The nested checks test 3 first, then 0, then 5, then 4; null fails each inner test and
        // reaches the explicit return.
        if(state == null || state.intValue() != 3) {
            if(state == null || state.intValue() != 0) {
                if(state == null || state.intValue() != 5) {
                    if (state == null) {
                        return;
                    }
                    // 4 clears only the distance; travel time is cleared separately by 5.
                    if(state.intValue() == 4) {
                        StatisticsService.setJourneyMeters(0.0F);
                        BusTripStatistics.getTotalDistance().post(0);
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.service.context);
                        this.service.savePreferences(sharedPreferences);
                    }

                } else {
                    // 5 clears travel time and saves; startJourney then zeroes the journey timer,
                    // restamps the start time, saves again and posts both start times.
                    StatisticsService.setJourneyMsTraveled(0L);
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.service.context);
                    this.service.savePreferences(sharedPreferences);
                    StatisticsService.startJourney(this.service);
                }
            } else {
                // 0 discards the best zero-to-hundred time and disarms any attempt in progress,
                // then posts that timing stopped and posts -1 as the best time.
                StatisticsService.resetBestDuration();
                StatisticsService.stopMoving(this.service);
                StatisticsService.resetStoppedAt(this.service);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.service.context);
                this.service.savePreferences(sharedPreferences);
                BusTripStatistics.getZeroToHundredStarted().post(false);
                BusTripStatistics.getZeroToHundredChanged().post(StatisticsService.getBestDurationMs());
            }
        } else {
            // 3 sets the top speed to zero, so the next reading above 0 km/h becomes the new
            // highest.
            StatisticsService.setHighestSpeed(0);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.service.context);
            this.service.savePreferences(sharedPreferences);
            BusTripStatistics.getHighestSpeedChanged().post(StatisticsService.getHighestSpeed());
        }
    }
}
