/*
 * Refreshes, every 30 minutes, the LBA list held by a notification checker, and then posts the
 * active LBAs on an event bus. onStart schedules a timer tick. Each tick, unless a refresh is
 * still running, starts a background task on a single-thread executor. That task replaces the
 * list, pre-downloads the pin images, and then, in onPostExecute, clears the busy flag and posts
 * the result. lbaManager must be set before the first tick fires. onStop cancels the timer.
 */
package nl.talririx.services.lba;

import android.os.AsyncTask;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.destinations.LbaPinCache;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.managers.lba.LbaNotificationChecker;
import nl.talririx.models.bus.LbaDataBusProvider;
import nl.talririx.models.data.lba.LbaList;

public class LbaDataService extends ManagedService {


    final Executor executor = Executors.newSingleThreadExecutor();
    boolean updating = false;
    protected LbaNotificationChecker lbaManager;

    //update
    private Timer timer;

    @Override
    public void onStart() {
        // Cancelling the previous timer keeps a second onStart from running two schedules side by
        // side.
        if (timer != null)
            timer.cancel();

        timer = new Timer();
        // The first tick fires after 250 ms, then every 1000 * 60 * 30 = 1,800,000 ms, which is 30
        // minutes.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // A tick that arrives before the previous refresh reaches onPostExecute is dropped
                // instead of queued.
                if (updating) return;
                updating = true;
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... objects) {
                        LbaNotificationChecker manager = lbaManager;

                        //Update LBAs
                        manager.lbas.clear();
                        // The list was cleared just above, so a thrown exception or a null result
                        // leaves it empty rather than stale.
                        try {
                            LbaList fetched = (LbaList) manager.api.get(ConfigHolder.getStringProvider().getDescription(manager.context), manager.preferences);
                            if (fetched != null) {
                                manager.lbas = fetched;
                            }
                            //Download Pin images
                            LbaPinCache pinCache = manager.storage;
                            for (Lba lba : manager.lbas) {
                                // A failed pin download does not stop the loop, so the remaining
                                // LBAs still get their pins.
                                if (!pinCache.predownloadPin(lba)) {
                                    new StringBuilder("Failed to download pin image Lba for ").append(lba.toString());
                                }
                            }
                        } catch (Exception e) {
                            // Catching here lets onPostExecute still run, so the busy flag is
                            // reset and later ticks are not blocked.
                            new StringBuilder("Exception updating LBA: ").append(e);
                        }


                        return null;
                    }


                    @Override
                    protected void onPostExecute(Object tag) {
                        updating = false;
                        // The post happens even after a failed fetch, so listeners may receive an
                        // empty active list.
                        LbaDataBusProvider.getLbaDataUpdatedBus().post(lbaManager.getActiveLbas());
                    }
                }.executeOnExecutor(executor);

            }
        }, 250, 1000 * 60 * 30);
    }


    @Override
    public void onStop() {
        if (timer != null)
            timer.cancel();
    }

    @Override
    public String getName() {
        return "LbaDataService";
    }
}
