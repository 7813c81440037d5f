/*
 * Handles the walkthrough's enable-parking button: it swaps in the connect-account screen, which
 * ends slide paging, and then logs which slide was showing.
 */
package nl.talririx.controllers.activities.parking.onboarding;

import android.view.View;

import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;

final class EnableParkingClickListener implements View.OnClickListener {
    final boolean $rotterdam;
    final ParkingOnboardingActivity activity;

    EnableParkingClickListener(ParkingOnboardingActivity parkingOnboardingActivity, boolean rotterdam) {
        this.activity = parkingOnboardingActivity;
        this.$rotterdam = rotterdam;
    }

    @Override
    public final void onClick(View view) {
        // This also sets usesSlidePager to false, so from now on back takes the back-stack path
        // instead of paging through slides.
        ParkingOnboardingActivity.access$showParkingPrompt(this.activity);
        AnalyticsKt.logEventWithParams("parking walthrough action - slides - tap parkeren inschakelen", new AnalyticsParam("slide", String.valueOf(ParkingOnboardingActivity.access$getCurrentSlide$p(this.activity))));
    }
}
