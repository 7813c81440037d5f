/*
 * Builds a long-duration toast that tells the user a report has ended. A traffic jam gets one of
 * six messages at random, an AvgSpeedCheck gets a fixed message, and any other report keeps the
 * layout's own text. The toast is only built here; the caller must call show().
 */
package nl.talririx.views.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

import nl.talririx.TalririxApplication;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.util.ScreenUtils;

public final class EndNotificationToast extends Toast {
    private TextView textView;

    public EndNotificationToast(Context context, BaseReport baseReport) {
        super(context);

        View inflate = LayoutInflater.from(context).inflate(R.layout.view_notification_toast_end, null);
        // Width is at least 80% of the screen, so a 1080 px screen gives 864 px.
        inflate.setMinimumWidth((int) (ScreenUtils.getScreenWidth(context) * 0.8f));

        // The toast is partly see-through when isAppEnabled() is true, and opaque otherwise.
        inflate.setAlpha(TalririxApplication.isAppEnabled() ? 0.8f : 1.0f);

        this.textView = (TextView) inflate.findViewById(R.id.notificationText);
        this.setView(inflate);


        if (baseReport instanceof TrafficJam) {
            // Math.random() lies in [0, 1), so the cast yields 0 to 5 with equal odds. For
            // example, 0.55 × 6 = 3.3 gives 3, which selects message 4, and 5 falls through to
            // message 6.
            int random = (int) (Math.random() * 6.0d);
            textView.setText(random != 0 ? random != 1 ? random != 2 ? random != 3 ? random != 4 ? context.getString(R.string.toast_notification_end_traffic_jam_6) : context.getString(R.string.toast_notification_end_traffic_jam_5) : context.getString(R.string.toast_notification_end_traffic_jam_4) : context.getString(R.string.toast_notification_end_traffic_jam_3) : context.getString(R.string.toast_notification_end_traffic_jam_2) : context.getString(R.string.toast_notification_end_traffic_jam_1));
        } else if (baseReport instanceof AvgSpeedCheck) {
            textView.setText(R.string.toast_notification_end_traject);
        }

        this.setDuration(Toast.LENGTH_LONG);
    }

}
