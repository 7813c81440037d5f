/*
 * Takes the first notification from the launching intent and paints it at once, before any
 * location is known. From onStart to onStop it is registered with FlisterManager.INSTANCE, and
 * each update is moved to the UI thread, where it either repaints title, distance and target or,
 * for null, finishes. The screenshot from FlisterScreenshotUtils fills the background only when
 * the launcher set the flag.
 */
package nl.selvoto.flister.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.selvoto.flister.manager.FlisterManager;
import nl.selvoto.flister.manager.FlisterNotificationListener;
import nl.selvoto.flister.model.FlisterNotification;
import nl.selvoto.flister.util.FlisterScreenshotUtils;
import nl.selvoto.flister.view.FlisterNotificationView;

/**
 * Shows a notification full screen: its title, its distance and a target placed on its bearing
 * from the user's heading. It follows the manager's updates while shown and closes itself once
 * nothing is near anymore.
 */
public class FlisterAlertActivity extends Activity implements FlisterNotificationListener {
    /**
     * Intent key of the parcelable notification; without it, onCreate finishes at once.
     */
    public static final String EXTRA_FLISTER_NOTIFICATION = "nl.selvoto.flister.EXTRA_FLISTER_NOTIFICATION";
    /**
     * Intent key of a boolean that says whether to show the stored screenshot; when it is missing,
     * it counts as false.
     */
    public static final String EXTRA_TOOK_SCREENSHOT = "nl.selvoto.flister.EXTRA_TOOK_SCREENSHOT";

    private TextView titleView;
    private TextView distanceView;
    private FlisterNotificationView notificationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flister_alert);
        titleView = (TextView) findViewById(R.id.flister_alert_title);
        distanceView = (TextView) findViewById(R.id.flister_alert_distance);
        notificationView = (FlisterNotificationView) findViewById(R.id.flister_alert_target);
        findViewById(R.id.flister_alert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Bitmap screenshot = FlisterScreenshotUtils.getScreenshot();
        // Both checks are needed: the flag with no stored bitmap shows nothing, and a stored
        // bitmap without the flag is left unused.
        if (getIntent().getBooleanExtra(EXTRA_TOOK_SCREENSHOT, false) && screenshot != null) {
            ((ImageView) findViewById(R.id.flister_alert_screenshot)).setImageBitmap(screenshot);
        }
        FlisterNotification notification = getIntent().getParcelableExtra(EXTRA_FLISTER_NOTIFICATION);
        // A missing notification closes the screen before show runs, so show never receives null.
        if (notification == null) {
            finish();
            return;
        }
        // No location is known yet, so the target is drawn against heading 0 until the first
        // update arrives.
        show(null, notification);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the screen is visible; onStop removes it, so no updates reach a
        // stopped screen.
        FlisterManager.INSTANCE.addFlisterNotificationListener(this);
    }

    @Override
    protected void onStop() {
        FlisterManager.INSTANCE.removeFlisterNotificationListener(this);
        super.onStop();
    }

    @Override
    public void onFlisterNotificationUpdate(final Location location, final FlisterNotification flisterNotification) {
        // Posted to the UI thread because both branches touch views or finish the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flisterNotification == null) {
                    finish();
                } else {
                    show(location, flisterNotification);
                }
            }
        });
    }

    private void show(Location location, FlisterNotification notification) {
        titleView.setText(notification.getNotificationTitle(this));
        // The distance is cut, not rounded, so 12.9 meters shows as 12.
        distanceView.setText(getString(R.string.flister_at_distance, String.valueOf((int) notification.getDistance())));
        // A null location, or one without a bearing, gives 0f; a bearing of 90 passes 90 to the
        // view.
        float userHeading = location != null && location.hasBearing() ? location.getBearing() : 0f;
        notificationView.setFlisterNotification(userHeading, notification);
    }
}
