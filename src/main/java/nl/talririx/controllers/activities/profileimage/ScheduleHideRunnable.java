/*
 * Runnable that onPostCreate posts after 100 ms; it starts the first delayed hide through
 * scheduleUiHideFor.
 */
package nl.talririx.controllers.activities.profileimage;

final class ScheduleHideRunnable implements Runnable {
    final ProfileImageFullscreenActivity activity;

    @Override
    public final void run() {
        ProfileImageFullscreenActivity.scheduleUiHideFor(this.activity);
    }

    ScheduleHideRunnable(ProfileImageFullscreenActivity activity) {
        this.activity = activity;
    }
}
