/*
 * Timer job that persists the service's statistics every time it runs; each run also advances the
 * stored journey timer through savePreferences.
 */
package nl.talririx.services.statistics;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.TimerTask;

public final class SaveTimerTask extends TimerTask {
    final StatisticsService service;

    SaveTimerTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Reaches the same default preferences file that onStart loads from.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.service.context);
        this.service.savePreferences(sharedPreferences);
    }
}
