/*
 * IntentService that handles each notification action on its worker thread. createRatingIntent
 * packs the report, the rating and the notification id into a PendingIntent aimed at this service.
 * onHandleIntent later unpacks them and cancels the notification. For a rating of 1 or 2 it also
 * passes the report to ReportRater, with true for 1 and false for 2.
 */
package nl.talririx.services.rating;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.reportrating.ReportRater;

/**
 * Handles the yes/no/close actions of a report notification: rating 1 confirms the report, 2
 * says it is gone, 3 only closes. The notification is removed in every case.
 */
public class RatingService extends IntentService {
    private static final String EXTRA_REPORT = "report";
    private static final String EXTRA_RATING = "rating";
    private static final String EXTRA_NOTIFICATION_ID = "notificationId";

    public RatingService() {
        super("RatingService");
    }

    public static PendingIntent createRatingIntent(Context context, BaseReport report, int rating, int notificationId, int requestCode) {
        Intent intent = new Intent(context, RatingService.class);
        intent.putExtra(EXTRA_REPORT, report);
        intent.putExtra(EXTRA_RATING, rating);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        // Pending intents that differ only in their extras match each other, so
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing one with the same requestCode.
        // Distinct requestCodes keep each button's rating apart. FLAG_IMMUTABLE stops the sender's
        // fill-in intent from changing these extras.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
        }
        BaseReport report = intent.getParcelableExtra(EXTRA_REPORT);
        // A missing rating defaults to 3, which only closes the notification.
        int rating = intent.getIntExtra(EXTRA_RATING, 3);
        if (report != null && (rating == 1 || rating == 2)) {
            new ReportRater().rate(this, report, rating == 1);
        }
    }
}
