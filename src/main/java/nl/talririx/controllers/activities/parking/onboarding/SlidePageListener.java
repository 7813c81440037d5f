/*
 * Page listener for the walkthrough slides: each selected page index is stored as the activity's
 * current slide and logged, and the close and enable buttons report that value later. Scroll
 * callbacks are ignored.
 */
package nl.talririx.controllers.activities.parking.onboarding;

import android.support.v4.view.ViewPager;

import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;

public final class SlidePageListener implements ViewPager.OnPageChangeListener {
    final ParkingOnboardingActivity activity;
    final boolean $rotterdam;

    SlidePageListener(ParkingOnboardingActivity parkingOnboardingActivity, boolean rotterdam) {
        this.activity = parkingOnboardingActivity;
        this.$rotterdam = rotterdam;
    }

    @Override
    public final void onPageSelected(int position) {
        // The index is stored before it is logged, so currentSlide matches the page just logged;
        // for example, swiping to the third slide stores and logs 2.
        ParkingOnboardingActivity.access$setCurrentSlide$p(this.activity, position);
        AnalyticsKt.logEventWithParams("parking walkthrough view - slides", new AnalyticsParam("slide", String.valueOf(position)));
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
