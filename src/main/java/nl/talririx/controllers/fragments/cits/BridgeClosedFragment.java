/*
 * Shows a bridge-closed CITS report as a card with an icon, a title, a countdown label and a
 * progress bar, and closes when its close image is tapped. Views are looked up in onCreateView and
 * filled in onViewCreated. The bar and label are filled only when a bus update for the same report
 * arrives or when the base class reports a distance change. Both paths pass the report to
 * reportMinutesLeft, which calls back with the minutes, the bar maximum and a label.
 */
package nl.talririx.controllers.fragments.cits;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.Unit;

import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.bus.NotificationEvent;
import nl.talririx.fmcore.models.bus.NotificationType;
import nl.talririx.fmcore.models.data.cits.CitsBridgeClosed;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;

/**
 * Controller for the cits speed-fragment
 */
public final class BridgeClosedFragment extends SpeedFragment<CitsBridgeClosed> {

    private ImageView closeButton;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_signal_cits, container, false);
        // The callbacks below write to these fields, so they have to be assigned here, before
        // onViewCreated or any bus event runs.
        closeButton = view.findViewById(R.id.imgClose);
        iconView = view.findViewById(R.id.imgIcon);
        titleView = view.findViewById(R.id.lblTitle);
        subtitleView = view.findViewById(R.id.lblSubtitle);
        progressBar = view.findViewById(R.id.progress);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closing only calls notifyListener, inherited from SpeedFragment; this class does not
        // remove itself.
        closeButton.setOnClickListener(this::onCloseClicked);

        iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bridge_closed));
        titleView.setText(getString(R.string.cits_bridge_open));
    }

    private void onCloseClicked(View v) {
        notifyListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bus carries events for every report, so onBridgeStatusChanged filters them. The
        // subscription is handed to addSubscription on every onStart.
        addSubscription(NotificationBuses.getBusNotificationEvent().subscribe(this::onBridgeStatusChanged));
    }

    private void onBridgeStatusChanged(NotificationEvent notification) {
        // All three checks must pass: the report is a bridge-closed one, it equals the report this
        // card shows, and the event is an UPDATED one.
        if (CitsExtensionsKt.isBridgeClosed(notification.report) && notification.report.equals(report) && notification.notificationType.equals(NotificationType.UPDATED)) {
            // Storing the converted report lets later distance changes compute the countdown from
            // the newest data.
            report = CitsExtensionsKt.asBridgeClosed(notification.report);
            CitsExtensionsKt.reportMinutesLeft(report, getContext(), this::updateProgress);
        }
    }

    /**
     * The max is set before the progress because ProgressBar clamps progress to the current max;
     * with an old max of 10, setting progress 15 first would stick at 10.
     */
    private Unit updateProgress(Integer mins, Integer progressMax, String label) {
        progressBar.setMax(progressMax);
        progressBar.setProgress(mins);
        subtitleView.setText(label);
        return null;
    }

    @Override
    public Location getLastLocation() {
        // Returns a new Location object on each call instead of a position taken from the report.
        return new Location("");
    }

    @Override
    public void onRoadInfoChanged(RoadInfoBundle bundle) {

    }

    @Override
    public void onDistanceChanged(float distance) {
        // Recomputes the countdown from the stored report on every distance update; the distance
        // value itself is not used.
        CitsExtensionsKt.reportMinutesLeft(report, getContext(), this::updateProgressFromCallback);
    }

    private Unit updateProgressFromCallback(Integer mins, Integer progressMax, String label) {
        progressBar.setMax(progressMax);
        progressBar.setProgress(mins);
        subtitleView.setText(label);
        return null;
    }

    @Override
    public void onReversed() {

    }

    @Override
    public String getTitle() {
        return "";
    }
}
