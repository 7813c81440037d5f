/*
 * Shows a parking map button whose visibility and icon follow parking session updates, a speed
 * monitor callback and caller flags, and opens the parking location screen when tapped. State
 * arrives from the 4411 update bus and the real-time location bus, both subscribed on attach; from
 * a SpeedMonitor started on attach and stopped on detach; and from the setActive and setHidden
 * setters. Every change except location calls updateVisibility, which recomputes shouldBeVisible
 * from the stored fields. Bus, monitor and click handling are set up only when
 * BuildFlavor.isTouringOrTalririx() returns true.
 */
package nl.talririx.views.parking;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.managers.speedmonitor.SpeedMonitor;
import nl.talririx.services.parking.Parking4411BusKt;
import nl.talririx.services.parking.Parking4411Update;
import nl.talririx.services.parking.model.common.Parking4411Session;
import nl.talririx.services.parking.model.responses.ParkingZone;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.licenseplate.ParkingIntents;

import nl.talririx.fmcore.service.eventbus.EventBus;
import rx.functions.Action1;

public final class Parking4411MapButton extends ImageView {
    public static final ParkingInstanceGuard Companion = new ParkingInstanceGuard((byte) 0);
    private final SubscriptionGroup subscriptions;
    private final SpeedMonitor sessionMonitor;
    private Location location;
    private Parking4411Session activeSession;
    private boolean inParkingZone;
    private ParkingZone currentZone;
    /**
     * Written both by setActive and by the speed monitor callback, so whichever ran last decides.
     */
    private boolean mapEnabled;
    private boolean hidden;

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button also frees its layout space.
     */
    private final void updateVisibility() {
        this.setVisibility((this.shouldBeVisible() ? View.VISIBLE : View.GONE));
    }

    /**
     * The button first needs hidden to be false and the parkingEnabled preference to be on. After
     * that, being in a parking zone with the map enabled is enough, and so is any active session.
     * Example: in a zone with mapEnabled false and no session gives false, and the same state with
     * a session gives true.
     */
    private final boolean shouldBeVisible() {
        boolean allowed;
        check:
        {
            if (!this.hidden) {
                // The preference is read on every call, so a change to it only takes effect when
                // something next triggers updateVisibility.
                if (AppPreferences.getBoolean(this.getContext(),
                        AppPreferences.parkingEnabled)) {
                    allowed = true;
                    break check;
                }
            }

            allowed = false;
        }

        if (!allowed) {
            return false;
        } else if (!this.inParkingZone || !this.mapEnabled) {
            return this.activeSession != null;
        } else {
            return true;
        }
    }

    /**
     * Marks the map as usable for parking, as the session monitor does once the car stands still,
     * and updates the visibility.
     */
    public final void setActive(boolean active) {
        this.mapEnabled = active;
        this.updateVisibility();
    }

    public final void setHidden(boolean enabled) {
        this.hidden = enabled;
        this.updateVisibility();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (BuildFlavor.isTouringOrTalririx()) {
            // The monitor runs only while the view is attached, and its callback writes
            // mapEnabled.
            this.sessionMonitor.start(this.getContext());
            SubscriptionGroup subscriptions = this.subscriptions;
            EventBus<Parking4411Update> bus4411Update = Parking4411BusKt.getBus4411Update();
            Action1 onNext = new Action1<Parking4411Update>() {
                @Override
                public final void call(Parking4411Update update) {
                    Parking4411MapButton.this.activeSession = update.getActiveParkingSession();
                    Parking4411MapButton.this.inParkingZone = update.isInParkingZone();
                    Parking4411MapButton.this.currentZone = update.getCurrentParkingZone();
                    // Reads the field assigned just above: the active icon when there is a
                    // session, the in-area icon otherwise.
                    Parking4411MapButton.this.setImageResource((activeSession != null) ? R.drawable.parking_map_active : R.drawable.parking_map_in_area);
                    Parking4411MapButton.this.updateVisibility();
                }
            };
            subscriptions.track(bus4411Update.subscribe(onNext));
            // Only stores the latest fix, and nothing here refreshes the button on a location
            // change.
            subscriptions.track(LocationBuses.getRealTimeBus().subscribe(new Action1<Location>() {
                @Override
                public final void call(Location location) {
                    Parking4411MapButton.this.location = location;
                }
            }));
        }

    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.subscriptions.unsubscribeAll();
        // Stops the monitor started on attach, so that pair also stays balanced across reattaches.
        this.sessionMonitor.stop();
    }

    public Parking4411MapButton(Context context, AttributeSet attrSet, int styl) {
        super(context, attrSet, styl);
        // Fails fast with an exception when context is null.
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.subscriptions = new SubscriptionGroup();
        this.sessionMonitor = new SpeedMonitor((Function1) (new Function1() {
            public Object invoke(Object p1) {
                // The generic entry unboxes the Boolean, delegates to the primitive overload, and
                // returns Unit as Kotlin function types require.
                this.invoke(((Boolean) p1).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(boolean it) {
                Parking4411MapButton.this.mapEnabled = it;
                Parking4411MapButton.this.updateVisibility();
            }
        }));

        if (BuildFlavor.isTouringOrTalririx()) {
            this.setOnClickListener((OnClickListener) (new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ParkingIntents intents = ParkingIntents.INSTANCE;
                    // Uses the constructor's context, captured by the listener, to build and start
                    // the intent. The same action name is also put in the ParkingIntentAction
                    // extra.
                    Intent intent = intents.createIntent(context, "OpenParkingLocationFragment");
                    intent.putExtra("ParkingIntentAction", "OpenParkingLocationFragment");
                    context.startActivity(intent);

                    String event = "parking4411 - open";
                    AnalyticsParam[] params = new AnalyticsParam[2];
                    byte index = 0;
                    // The session flag is read at click time, so it reflects the latest bus
                    // update.
                    AnalyticsParam param = new AnalyticsParam("activeSession", activeSession != null ? "true" : "false");
                    params[index] = param;
                    param = new AnalyticsParam("source", "map");
                    params[1] = param;
                    AnalyticsKt.logEventWithParams(event, params);
                }
            }));
        }

    }

    // Default-argument bridge: bit 2 drops the attribute set, bit 4 the default style
    public Parking4411MapButton(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 sets both bits, giving (context, null, 0). Mask 4 keeps attrs and gives
        // (context, attrs, 0).
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public Parking4411MapButton(Context context) {
        this(context, null, 0, 6, null);
    }

    public Parking4411MapButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }
}
