/*
 * Close-button handler used once parking setup has started: it logs the slide the user was on,
 * then finishes this activity and opens the prepared intent in its place.
 */
package nl.talririx.controllers.activities.parking.onboarding;

import android.content.Intent;
import android.view.View;

import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;

final class CloseAndOpenListener implements View.OnClickListener {
    final Intent intent;
    final ParkingOnboardingActivity activity;

    CloseAndOpenListener(ParkingOnboardingActivity parkingOnboardingActivity, Intent intent) {
        this.activity = parkingOnboardingActivity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        // currentSlide holds the last page reported by SlidePageListener, or 0 if no page change
        // was ever reported.
        AnalyticsKt.logEventWithParams("parking walthrough action - slides - tap close", new AnalyticsParam("slide", String.valueOf(ParkingOnboardingActivity.access$getCurrentSlide$p(this.activity))));
        this.activity.finish();
        // The intent is built once in configureCloseButton(true), so it reflects the launch
        // intent's extra at that moment.
        this.activity.startActivity(this.intent);
    }
}
