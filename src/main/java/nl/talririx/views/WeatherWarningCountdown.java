/*
 * Runs a 7000 ms countdown on the view's progress bar. handleFinish starts it when inactive and
 * resets the bar to zero. onTick fills the bar, handleTick cancels the countdown and hides the
 * bar, and onFinish slides the view down. The inherited active flag keeps start and stop from
 * repeating.
 */
package nl.talririx.views;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import nl.talririx.ViewIds;
import nl.talririx.models.data.base.TimeoutTimer;

public final class WeatherWarningCountdown extends TimeoutTimer {
    private final float duration;
    final WeatherWarningView view;

    public WeatherWarningCountdown(WeatherWarningView weatherWarningView) {
        super(7000L);
        this.view = weatherWarningView;
        // The bar's maximum must match the 7000 ms passed to super, or the bar would not end full.
        this.duration = 7000.0f;
    }

    @Override // nl.talririx.models.data.base.TimeoutTimer
    public final void handleTick() {
        // Stops a running countdown and hides the bar with INVISIBLE. Does nothing when
        // already inactive.
        if (this.active) {
            // The timer is cancelled before the flag is cleared, so no further tick reaches the
            // bar.
            cancel();
            this.active = false;
            SimpleProgressBar simpleProgressBar = (SimpleProgressBar) this.view.findViewCached(ViewIds.progressbar);
            Intrinsics.checkExpressionValueIsNotNull((Object) simpleProgressBar, "progressbar");
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override // nl.talririx.models.data.base.TimeoutTimer
    public final void handleFinish() {
        if (!this.active) {
            this.active = true;
            SimpleProgressBar simpleProgressBar = (SimpleProgressBar) this.view.findViewCached(ViewIds.progressbar);
            Intrinsics.checkExpressionValueIsNotNull((Object) simpleProgressBar, "progressbar");
            simpleProgressBar.setVisibility(View.VISIBLE);
            ((SimpleProgressBar) this.view.findViewCached(ViewIds.progressbar)).setProgress(0.0f, this.duration);
            // start() runs only after the bar is visible and at zero, so the first tick draws onto
            // a reset bar.
            start();
        }
    }

    /**
     * Progress is elapsed time. For example, j = 5000 ms left gives 7000 − 5000 = 2000 of 7000.
     */
    @Override
    public final void onTick(long j) {
        ((SimpleProgressBar) this.view.findViewCached(ViewIds.progressbar)).setProgress(this.duration - ((float) j), this.duration);
    }

    @Override
    public final void onFinish() {
        this.view.slideDown();
    }
}
