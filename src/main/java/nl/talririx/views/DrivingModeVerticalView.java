/*
 * Shows the current speed and a speed limit in a vertical layout, fed by three event buses while
 * the view is attached. Location updates refresh the speed text and colour it against
 * maxSpeedLimit. Road max-speed updates set the limit text and maxSpeedLimit. Alerted reports may
 * carry an average-speed check, kept in avgSpeedCheck, whose limit overrides the road limit.
 */
package nl.talririx.views;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.Collection;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.bus.RoadBuses;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.util.SpeedFormatter;
import rx.android.schedulers.AndroidSchedulers;

public class DrivingModeVerticalView extends LinearLayout {

    private final SubscriptionGroup  subscriptions = new SubscriptionGroup();

    /**
     * Last limit set by updateMaxSpeed, where 0 means no limit; updateSpeed uses the warning
     * colour only when this is above 0.
     */
    private       int maxSpeedLimit = 0;

    private AvgSpeedCheck avgSpeedCheck;
    private TextView      currentSpeedView;
    private TextView      maxSpeedView;

    public DrivingModeVerticalView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_driving_mode_vertical, this);
        currentSpeedView = (TextView) findViewById(R.id.currentSpeed);
        maxSpeedView = (TextView) findViewById(R.id.maxSpeed);

        setClipChildren(false);
        setClipToPadding(false);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            subscriptions.track(LocationBuses.getRealTimeBus().subscribe(this::updateSpeed, AndroidSchedulers.mainThread()));
            subscriptions.track(NotificationBuses.getBusAlertedReports().subscribe(this::updateAvgSpeedCheck));

            subscriptions.track(RoadBuses.getBusMaxSpeed().subscribe(this::updateMaxSpeed, AndroidSchedulers.mainThread()));
        }

    }

    private void updateSpeed(final Location location) {

        int currentSpeedInKm = (int) SpeedFormatter.getSpeedInPreferredUnit(location);
        // Example: at 57 while in motion the text is 57; when the mode is not in motion, or the
        // truncated speed is 0, a dash is shown instead.
        boolean drivingMode = HmpHistory.getMode().isInMotion() && currentSpeedInKm > 0;
        currentSpeedView.setText(drivingMode ? String.valueOf(currentSpeedInKm) : "-");

        // Example: with maxSpeedLimit 50 a speed of 57 gets the warning colour; with a limit of 0
        // the dark primary colour is always used.
        currentSpeedView.setTextColor(
                maxSpeedLimit > 0 && currentSpeedInKm > maxSpeedLimit
        ? getResources().getColor(R.color.warning_color)
        : getResources().getColor(R.color.primaryTextColorDarkest)
        );

    }


    private void updateAvgSpeedCheck(final Collection<AlertedReport> reports) {

        // Reset first so that a batch without an average-speed check clears the override; only the
        // first matching report is kept.
        avgSpeedCheck = null;

        for (AlertedReport report : reports) {
            if(report.report instanceof AvgSpeedCheck) {
                avgSpeedCheck = report.report.asAvgSpeedCheck();
                break;
            }
        }

        // When no check is found, the limit text stays as it was until the next max-speed event.
        if(avgSpeedCheck != null) {
            maxSpeedView.setText(String.valueOf(avgSpeedCheck.getMaxSpeed()) );
        }
    }

    private void updateMaxSpeed(final Integer maxSpeed) {

        // maxSpeed is unboxed here, so it must not be null; negative values clamp to 0.
        Integer speed = (maxSpeed < 0) ? 0 : maxSpeed;

        if(avgSpeedCheck != null) {
            speed = avgSpeedCheck.getMaxSpeed();
        }

        // A limit of 0 leaves the text empty, makes the view invisible and, through maxSpeedLimit,
        // turns off the warning colour.
        maxSpeedView.setText(speed > 0 ? String.valueOf(speed) : "");
        maxSpeedLimit = speed;

        maxSpeedView.setVisibility(speed > 0 ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Called when the view is detached from its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        subscriptions.unsubscribeAll();
    }

}
