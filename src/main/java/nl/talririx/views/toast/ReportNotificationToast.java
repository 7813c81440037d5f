package nl.talririx.views.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

import nl.talririx.TalririxApplication;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.util.ScreenUtils;
import nl.talririx.views.CircleBackgroundImageView;

/**
 * Builds a long-duration toast showing a report's icon, title and subtitle. bindReport first fills
 * all three from the report's own icon, type label and summary. Then the branch for the report's
 * type overwrites the title or subtitle. The branches are tested in order and the first match
 * wins. The caller must call show().
 */
public final class ReportNotificationToast extends Toast {
    private CircleBackgroundImageView iconView;
    private TextView titleView;
    private TextView subtitleView;

    public ReportNotificationToast(Context context, BaseReport baseReport) {
        super(context);

        View inflate = LayoutInflater.from(context).inflate(R.layout.view_notification_toast, null);
        inflate.setMinimumWidth((int) (ScreenUtils.getScreenWidth(context) * 0.8f));

        inflate.setAlpha(TalririxApplication.isAppEnabled() ? 0.8f : 1.0f);

        this.iconView = (CircleBackgroundImageView) inflate.findViewById(R.id.reportIcon);
        this.titleView = (TextView) inflate.findViewById(R.id.reportTitle);
        this.subtitleView = (TextView) inflate.findViewById(R.id.reportSubtitle);
        this.setView(inflate);


        // bindReport runs first in every branch, so the setTitle and setSubtitle calls after it
        // replace its defaults.
        if (baseReport instanceof LbaCoordinateExt) {
            LbaCoordinateExt trafficJamEvent = baseReport.asLbaCoordinateExt();
            bindReport(context, trafficJamEvent, false);
            this.setTitle(trafficJamEvent.parentLba.title);
            this.setSubtitle(trafficJamEvent.asLbaCoordinateExt().title);
        } else if (baseReport instanceof SpeedTrap) {
            SpeedTrap speedTrap = baseReport.asSpeedTrap();
            bindReport(context, speedTrap, true);
            // Only an SpeedTrapHmp gets a title with its measured speed. Other speed traps keep
            // the type label.
            if (speedTrap instanceof SpeedTrapHmp) {
                this.setTitle(context.getString(R.string.mobile_speed_trap_at, String.valueOf(speedTrap.asSpeedTrapHmp().measuredSpeed)));
            }
            this.setSubtitle(speedTrap.asSpeedTrap().speed);
        } else if (baseReport instanceof TrafficJam) {
            TrafficJam trafficJamEvent = baseReport.asTrafficJam();
            bindReport(context, trafficJamEvent, true);
            Integer delay = ReportHelpersKt.trafficJamDelay(trafficJamEvent, context);
            // Integer.equals compares values. For example, delay 12 with count 8 gives the
            // two-number title "12" and "8", while equal values give the one-number title.
            if (!delay.equals(trafficJamEvent.count)) {
                this.setTitle(context.getString(R.string.common_minutes_delay_route, String.valueOf(delay), String.valueOf(trafficJamEvent.count)));
            } else {
                this.setTitle(context.getString(R.string.common_minutes_delay, String.valueOf(delay)));
            }
            this.setSubtitle(trafficJamEvent.title);
        } else if (baseReport instanceof AvgSpeedCheck) {
            AvgSpeedCheck avgSpeedCheck = baseReport.asAvgSpeedCheck();
            bindReport(context, avgSpeedCheck, true);
            // The subtitle is the common_kmu string, a space and getMaxSpeed(), and the title
            // stays the type label.
            this.setSubtitle(context.getString(R.string.common_kmu) + " " + String.valueOf(avgSpeedCheck.getMaxSpeed()));
        } else if (baseReport instanceof PoliceHotspot) {
            // Police hotspots keep every default and get the coloured background.
            bindReport(context, baseReport, true);
        } else {
            // Any other report type is shown without a background colour.
            bindReport(context, baseReport, false);
        }

        this.setDuration(Toast.LENGTH_LONG);
    }

    /**
     * A drawable from getIcon wins and gets a transparent background. Only when it is null are the
     * getSize() value used as the image resource and getPriority() used as the background colour,
     * or transparent when showBackground is false.
     */
    private void bindReport(Context context, BaseReport baseReport, boolean showBackground) {
        if (!applyIconDrawable(baseReport.getIcon(context))) {
            setIconAndBackground(baseReport.getSize(), showBackground ? baseReport.getPriority() : Color.TRANSPARENT);
        }

        this.setTitle(baseReport.getType().getLabel(context));
        this.setSubtitle(baseReport.getSummary(context));
    }

    private void setTitle(String str) {
        this.titleView.setText(str);
    }

    private void setSubtitle(String str) {
        this.subtitleView.setText(str);
    }

    /**
     * Returns true only when it has set the drawable, which tells bindReport to skip the resource
     * fallback.
     */
    private boolean applyIconDrawable(Drawable icon) {

        if (icon != null) {
            this.iconView.setImageDrawable(icon);
            this.iconView.setBackgroundColor(Color.TRANSPARENT);
            return true;
        }

        return false;
    }

    private void setIconAndBackground(int iconId, int background) {
        this.iconView.setImageResource(iconId);
        this.iconView.setBackgroundColor(background);
    }

}
