package nl.talririx.views;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import nl.talririx.ViewIds;
import nl.talririx.models.data.base.TimeoutTimer;

/**
 * Drives the progress bar over 20000 ms and, on expiry, cancels the route calculation on the route
 * manager before notifying the view.
 */
public final class RouteSuggestionCountdown extends TimeoutTimer {
    boolean finished;
    float elapsed;
    /**
     * Milliseconds left, as of the last tick.
     */
    long remaining = 20000L;
    private final float duration;
    final RouteSuggestionView view;

    public RouteSuggestionCountdown(RouteSuggestionView routeSuggestionView) {
        super(20000L);
        this.view = routeSuggestionView;
        this.duration = 20000.0f;
    }

    @Override // nl.talririx.models.data.base.TimeoutTimer
    public final void handleTick() {
        // Stops a running countdown and hides the bar. INVISIBLE keeps its layout
        // space. Does nothing when already inactive.
        if (this.active) {
            cancel();
            this.active = false;
            SimpleProgressBar simpleProgressBar = (SimpleProgressBar) this.view.findViewCached(ViewIds.progressbar);
            Intrinsics.checkExpressionValueIsNotNull((Object) simpleProgressBar, "progressbar");
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override // nl.talririx.models.data.base.TimeoutTimer
    public final void handleFinish() {
        // The active guard keeps repeated calls from restarting the countdown. The bar is reset to
        // 0 of 20000 before start.
        if (!this.active) {
            this.active = true;
            SimpleProgressBar simpleProgressBar = (SimpleProgressBar) this.view.findViewCached(ViewIds.progressbar);
            Intrinsics.checkExpressionValueIsNotNull((Object) simpleProgressBar, "progressbar");
            simpleProgressBar.setVisibility(View.VISIBLE);
            ((SimpleProgressBar) this.view.findViewCached(ViewIds.progressbar)).setProgress(0.0f, this.duration);
            start();
        }
    }

    @Override // nl.talririx.models.data.base.TimeoutTimer
    public final void onTick(long j) {
        // Example: a tick value of 5000 gives elapsed 15000 of 20000.
        this.elapsed = this.duration - ((float) j);
        this.remaining = j;
        ((SimpleProgressBar) this.view.findViewCached(ViewIds.progressbar)).setProgress(this.duration - ((float) j), this.duration);
    }

    @Override // nl.talririx.models.data.base.TimeoutTimer
    public final void onFinish() {
        // finished is set before either callback, so both see it as true.
        this.finished = true;
        RouteSuggestionView.access$getRouteManager$p(this.view).cancelRouteCalculation();
        this.view.slideDown();
    }
}
