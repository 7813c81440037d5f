package nl.talririx.controllers.activities.parking.onboarding;

import android.support.v4.view.ViewPager;

import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;

/**
 * Tracks the selected slide for analytics and for the close and enable-parking events.
 */
public final class SlidePageListener implements ViewPager.OnPageChangeListener {
    final ParkingOnboardingActivity activity;
    final boolean $rotterdam;

    SlidePageListener(ParkingOnboardingActivity parkingOnboardingActivity, boolean z) {
        this.activity = parkingOnboardingActivity;
        this.$rotterdam = z;
    }

    @Override
    public final void onPageSelected(int i) {
        ParkingOnboardingActivity.access$setCurrentSlide$p(this.activity, i);
        AnalyticsKt.logEventWithParams("parking walkthrough view - slides", new AnalyticsParam("slide", String.valueOf(i)));
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
