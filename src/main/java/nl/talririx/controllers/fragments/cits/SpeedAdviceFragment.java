/*
 * Shows a speed-advice CITS report as a traffic sign with fixed title and subtitle labels, and
 * keeps the sign's speed in step with bus updates for the same report. onCreateView caches the
 * views, and onViewCreated draws the first advice from the report held by SpeedFragment. onStart
 * then subscribes to the shared notification bus. The road-info, distance and reverse callbacks do
 * nothing here, so the sign changes only through bus updates.
 */
package nl.talririx.controllers.fragments.cits;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.bus.NotificationEvent;
import nl.talririx.fmcore.models.bus.NotificationType;
import nl.talririx.fmcore.models.data.cits.CitsSpeedAdvice;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.views.SpeedAdviceSign;

/**
 * Controller for the cits speed-fragment
 */
public final class SpeedAdviceFragment extends SpeedFragment<CitsSpeedAdvice>  {

    private ImageView closeButton;
    private SpeedAdviceSign speedAdviceSign;
    private TextView titleView;
    private TextView subtitleView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_signal_cits_speed_advice, container, false);
        closeButton = view.findViewById(R.id.imgClose);
        // findViewById returns null if the layout lacks this id, and the later setAdvice calls
        // would then throw.
        speedAdviceSign = view.findViewById(R.id.speedAdviceSign);
        titleView = view.findViewById(R.id.lblTitle);
        subtitleView = view.findViewById(R.id.lblSubtitle);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton.setOnClickListener(this::onCloseClicked);

        // Reads the report held by SpeedFragment at view creation, so that report has to be set
        // before this point.
        CitsSpeedAdvice speedAdvice = CitsExtensionsKt.asSpeedAdvice(report);
        speedAdviceSign.setAdvice(speedAdvice.adviceKph);

        // Both labels come from static methods and do not depend on the report's content.
        titleView.setText(CitsSpeedAdvice.getTrafficSignLabel(getContext()));
        subtitleView.setText(CitsSpeedAdvice.getTrafficLightLabel(getContext()));
    }

    private void onCloseClicked(View v) {
        notifyListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events for all reports arrive here. The subscription is handed to addSubscription on
        // every onStart.
        addSubscription(NotificationBuses.getBusNotificationEvent().subscribe(this::onAdviceStatusChanged));
    }

    private void onAdviceStatusChanged(NotificationEvent notification) {
        // Unlike the bridge card there is no type check: any UPDATED event whose report equals
        // this one is converted with asSpeedAdvice.
        if (notification.report.equals(report) && notification.notificationType.equals(NotificationType.UPDATED)) {
            report = CitsExtensionsKt.asSpeedAdvice(notification.report);
            // Only the advised speed is refreshed; the title and subtitle keep the values from
            // onViewCreated.
            speedAdviceSign.setAdvice(report.adviceKph);
        }
    }

    @Override
    public void onRoadInfoChanged(RoadInfoBundle bundle) {

    }

    @Override
    public void onDistanceChanged(float distance) {

    }

    @Override
    public void onReversed() {

    }

    @Override
    public Location getLastLocation() {
        return new Location("");
    }

    @Override
    public String getTitle() {
        return "";
    }

}
