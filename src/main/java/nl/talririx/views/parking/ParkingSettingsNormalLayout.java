/*
 * Settings row showing the parking session state, built from view_settings_parking. On each attach
 * it asks Parking4411Service for the active session; if there is one, it shows the session-action
 * label and starts a CountdownTimer from the session's start time, whose ticks write the elapsed
 * time into activeParkingSessionTime. If there is none, it shows the start-session label. On
 * detach, resetTimeDisplay stops the timer and empties the time text, so ticks stop once the view
 * leaves the window. Clicks go to the row view, and views are found through an id cache.
 */
package nl.talririx.views.parking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import nl.talririx.ViewIds;
import nl.talririx.managers.countdown.CountdownTimer;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.parking.model.common.Parking4411Session;
import nl.talririx.views.settings.SettingsLayout;

public final class ParkingSettingsNormalLayout extends SettingsLayout {
    private final CountdownTimer timer = new CountdownTimer();
    private HashMap viewCache;

    public ParkingSettingsNormalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_settings_parking, (ViewGroup) this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Parking4411Service.Companion companion = Parking4411Service.Companion;
        Context context = this.getContext();
        Parking4411Session activeParkingSession = companion.getInstance(context).getActiveParkingSession();
        if (activeParkingSession != null) {
            final Parking4411Session session = activeParkingSession;
            TextView txtPrimary = (TextView) this.findCachedView(ViewIds.txtPrimary);
            String label = this.getContext().getString(R.string.view_park_session_action);
            txtPrimary.setText(label);
            // Stops any timer left from an earlier attach and clears stale text before starting a
            // new count.
            this.resetTimeDisplay();
            this.timer.start(session.getTimeStart(), (Function3) (new Function3() {
                public Object invoke(Object first, Object second, Object third) {
                    this.invoke((String) first, (String) second, (String) third);
                    return Unit.INSTANCE;
                }

                // Joins the three parts with colons; for example "01", "05", "09" becomes
                // "01:05:09".
                public final void invoke(String hours, String minutes, String seconds) {
                    TextView activeParkingSessionTime = (TextView) ParkingSettingsNormalLayout.this.findCachedView(ViewIds.activeParkingSessionTime);
                    if (activeParkingSessionTime != null) {
                        activeParkingSessionTime.setText(hours + ":" + minutes + ":" + seconds);
                    }

                }
            }));
        } else {
            // With no session the timer is not started, and the time text keeps whatever it last
            // held.
            TextView txtPrimary2 = (TextView) this.findCachedView(ViewIds.txtPrimary);
            String label = this.getContext().getString(R.string.start_park_session_action);
            txtPrimary2.setText(label);
        }

    }

    @Override
    public final void setOnClickListener(OnClickListener listener) {
        ((RelativeLayout) this.findCachedView(ViewIds.parkingSettingsRow)).setOnClickListener(listener);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the timer before the view is detached, so no further ticks write to it.
        this.resetTimeDisplay();
        super.onDetachedFromWindow();
    }

    private final void resetTimeDisplay() {
        this.timer.stop();
        TextView activeParkingSessionTime = (TextView) this.findCachedView(ViewIds.activeParkingSessionTime);
        activeParkingSessionTime.setText("");
    }

    /**
     * Returns the cached view for an id when present; otherwise calls findViewById and stores the
     * result.
     */
    @Override
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            viewCache.put(i, view);
        }

        return view;
    }
}
