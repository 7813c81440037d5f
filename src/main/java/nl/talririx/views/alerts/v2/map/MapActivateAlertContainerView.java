/*
 * Vertical stack of map alert views that follows three buses, but only while attached to a window.
 * Alerted reports rebuild its children, translation events move it vertically, and hide events
 * toggle its visibility. Detaching ends all three subscriptions. Four views, one per alert kind,
 * are created on first use and reused across every rebuild.
 */
package nl.talririx.views.alerts.v2.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.Lazy;
import kotlin.LazyKt;

import nl.talririx.fmcore.models.bus.HideMapViewsBus;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;

import org.jetbrains.anko.DimensionsKt;

import rx.functions.Action1;

/**
 * <p>An alert container view that stacks a {@link MapActivateAlertView} for each active alert
 * vertically on top of each other.</p>
 */
public final class MapActivateAlertContainerView extends LinearLayout {
    /**
     * Holds the subscriptions made on attach so that detach can end them together; each re-attach
     * subscribes again.
     */
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();

    /**
     * Each Lazy yields one alert view that every update reuses, so only one alert of its kind can
     * show at a time.
     */
    final Lazy avgSpeedCheckView;
    final Lazy trafficJamView;
    final Lazy bridgeClosedView;
    final Lazy laneClosedView;
    /**
     * Side length in pixels of each alert view: 50dp scaled for the display density.
     */
    final int viewSize;

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.subscriptions.track(
                NotificationBuses.getBusAlertedReports().subscribe((Action1) new AlertsUpdateAction(this)));
        this.subscriptions.track(
                BusAlertViewEvents.getBusAlertViewTranslateY().subscribe((Action1) new TranslationYAction(this)));
        this.subscriptions.track(
                HideMapViewsBus.getHideMapViews().subscribe((Action1) new VisibilityAction(this)));
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the subscriptions made on attach, so the bus actions stop changing this view once
        // it leaves the window.
        this.subscriptions.unsubscribeAll();
    }

    public MapActivateAlertContainerView(Context context) {
        super(context);
        this.avgSpeedCheckView = LazyKt.lazy(new AvgSpeedCheckViewFactory(this));
        this.trafficJamView = LazyKt.lazy(new TrafficJamViewFactory(this));
        this.bridgeClosedView = LazyKt.lazy(new BridgeClosedViewFactory(this));
        this.laneClosedView = LazyKt.lazy(new LaneClosedViewFactory(this));
        this.viewSize = DimensionsKt.dip(getContext(), 50);
        setOrientation(VERTICAL);
    }

    public MapActivateAlertContainerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.avgSpeedCheckView = LazyKt.lazy(new AvgSpeedCheckViewFactory(this));
        this.trafficJamView = LazyKt.lazy(new TrafficJamViewFactory(this));
        this.bridgeClosedView = LazyKt.lazy(new BridgeClosedViewFactory(this));
        this.laneClosedView = LazyKt.lazy(new LaneClosedViewFactory(this));
        this.viewSize = DimensionsKt.dip(getContext(), 50);
        setOrientation(VERTICAL);
    }
}
