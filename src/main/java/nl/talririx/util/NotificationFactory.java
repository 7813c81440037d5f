/*
 * Builds the Android notifications for road reports, trip auto-closing, the ongoing app
 * notification, region changes and parking, and returns each one to the caller without posting it.
 * Most report alerts start from createBuilder, which fills alert-channel defaults from the report:
 * icons, summary text, LED, auto-cancel, a details tap intent and, on API 23 and later, a custom
 * heads-up view from createRemoteViews. Each public method then overrides the title, text, colour
 * or actions it needs. The static requestCodeCounter is shared by all methods, and each
 * PendingIntent built here takes its next value. Vibration is applied last, through
 * applyVibration, according to user preferences. The auto-close notification also lists passed
 * reports on a wearable page, built by createPassedReportsStyle and addInboxLine.
 */
package nl.talririx.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import be.landeto.touringmobilis.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import nl.talririx.ActivityHolder;
import nl.talririx.TalririxApplication;
import nl.talririx.app.AppBase;
import nl.talririx.controllers.activities.launcher.LauncherActivity_;
import nl.talririx.controllers.activities.report.ReportDetailsActivity_;
import nl.talririx.controllers.activities.webview.WebviewActivity_;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.data.model.reports.ReportType;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.data.reports.FlisterReport;
import nl.talririx.models.types.TripMode;
import nl.talririx.services.parking.model.common.Parking4411Session;
import nl.talririx.services.rating.RatingService;
import nl.talririx.licenseplate.LicensePlates;

/**
 * Has no instance state: the constructor is private and every method is static, so INSTANCE is
 * only a handle to the class and callers can use the static methods directly.
 */
public final class NotificationFactory {
    public static final NotificationFactory INSTANCE = new NotificationFactory();
    /**
     * Channel ids passed to every builder. On Android 8.0 and later, a notification is shown only
     * if a channel with that id has been created. Report alerts, danger-zone, auto-close and
     * region notifications share the alert channel; the permanent and parking notifications use
     * their own channels.
     */
    private static final String ALERT_CHANNEL_ID = "FMCore-Alerts";
    private static final String PERMANENT_CHANNEL_ID = "FMCore-Base";
    private static final String PARKING_CHANNEL_ID = "Talririx-Parking";
    /**
     * Opaque colour used only as the LED colour in createBuilder.
     */
    private static final int accentColor = Color.argb(255, 0x11, 0x6d, 0xca);
    /**
     * Vibration pattern for the long-vibration preference: no initial delay, then a single 5000 ms
     * vibration.
     */
    private static final long[] vibratePattern = {0, 5000};
    private static final AppBase mainActivityTarget = new AppBase();
    /**
     * Shared request-code source, incremented once per PendingIntent. Distinct request codes keep
     * PendingIntents that have equal Intents from being treated as the same one by the platform,
     * so each action keeps its own target. Being an int, it would wrap to negative values only
     * after about two billion increments.
     */
    private static int requestCodeCounter = 589;

    private NotificationFactory() { }

    /**
     * Starts from createBuilder's defaults, then replaces the title, text and colour and adds yes,
     * no and close rating actions. It raises the priority to maximum, and applies vibration only
     * when vibrate is true. notificationId is passed on to each rating intent unchanged.
     */
    public static final Notification speedTrapNotification(Context context, SpeedTrap speedTrap, int notificationId, boolean vibrate) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(speedTrap, "speedTrap");
        BaseReport report = (BaseReport) speedTrap;
        NotificationCompat.Builder builder = createBuilder(context, report);

        // Plain string concatenation: a null road or road2 appears as the text "null" in the
        // title.
        builder.setContentTitle(context.getString(R.string.common_speed_trap) + " " + speedTrap.road + " - " + speedTrap.road2);
        builder.setContentText(context.getString(R.string.common_is_the_speed_trap_still_here));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.common_is_the_speed_trap_still_here)));
        // Replaces the colour set in createBuilder with the colour resource returned by
        // getPriority.
        builder.setColor(ContextCompat.getColor(context, speedTrap.getPriority()));
        // The rating values 1, 2 and 3 pair with the yes, no and close buttons. Each call takes a
        // fresh request code, so one notification uses three consecutive codes.
        builder.addAction(R.drawable.ic_action_good, context.getString(R.string.action_yes),
                            RatingService.createRatingIntent(context, report, 1, notificationId, requestCodeCounter++));
        builder.addAction(R.drawable.ic_action_bad, context.getString(R.string.action_no),
                            RatingService.createRatingIntent(context, report, 2, notificationId, requestCodeCounter++));
        builder.addAction(R.drawable.ic_action_cancel, context.getString(R.string.action_close),
                            RatingService.createRatingIntent(context, report, 3, notificationId, requestCodeCounter++));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        if (vibrate) {
            applyVibration(context, builder);
        }
        Notification notification = builder.build();
        // build() is checked for null and throws if it returned none; the message string only
        // labels that failure.
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "createNotificationBuilde\u2026, this)\n        }.build()");
        return notification;
    }

    /**
     * Same flow as speedTrapNotification, with two differences: it keeps the default colour from
     * createBuilder, and it does not raise the priority.
     */
    public static final Notification speedCamNotification(Context context, SpeedCam speedCam, int notificationId, boolean vibrate) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(speedCam, "speedCam");
        BaseReport report = (BaseReport) speedCam;
        NotificationCompat.Builder builder = createBuilder(context, report);
        // The title is the speed-cam label followed by the report's own summary, so the summary
        // appears both here and in the ticker set by createBuilder.
        builder.setContentTitle(context.getString(R.string.common_speed_cam) + " " + speedCam.getSummary(context));
        builder.setContentText(context.getString(R.string.common_speedcam_still_there));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.common_speedcam_still_there)));
        builder.addAction(R.drawable.ic_action_good, context.getString(R.string.action_yes),
                                                   RatingService.createRatingIntent(context, report, 1, notificationId, requestCodeCounter++));
        builder.addAction(R.drawable.ic_action_bad, context.getString(R.string.action_no),
                                                   RatingService.createRatingIntent(context, report, 2, notificationId, requestCodeCounter++));
        builder.addAction(R.drawable.ic_action_cancel, context.getString(R.string.action_close),
                                                   RatingService.createRatingIntent(context, report, 3, notificationId, requestCodeCounter++));
        if (vibrate) {
            applyVibration(context, builder);
        }
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "createNotificationBuilde\u2026, this)\n        }.build()");
        return notification;
    }

    /**
     * Takes the title and text from the lane-closed object and adds no actions and no vibration.
     */
    public static final Notification laneClosedNotification(Context context, CitsLaneClosed laneClosed) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(laneClosed, "laneClosed");
        NotificationCompat.Builder builder = createBuilder(context, (BaseReport) laneClosed);
        builder.setContentTitle(laneClosed.laneDescription(context));
        builder.setContentText(laneClosed.distanceText(context, true));
        // Replaces any details intent set by createBuilder, so tapping opens the main activity
        // class instead of the report details. It uses its own fresh request code.
        Intent intent = new Intent(context, AppBase.getMainActivityClass());
        builder.setContentIntent(PendingIntent.getActivity(context, requestCodeCounter++, intent, 0));
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "createNotificationBuilde\u2026y), 0))\n        }.build()");
        return notification;
    }

    /**
     * Same rating-action flow as the speed-cam alert, titled with the display name of the
     * incident's type.
     */
    public static final Notification incidentNotification(Context context, Incident incident, int notificationId, boolean vibrate) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(incident, "incident");
        BaseReport report = (BaseReport) incident;
        NotificationCompat.Builder builder = createBuilder(context, report);
        builder.setContentTitle(incident.type.getDisplayName(context));
        builder.setContentText(context.getString(R.string.common_klopt_dit));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.common_klopt_dit)));
        builder.addAction(R.drawable.ic_action_good, context.getString(R.string.action_yes),
                          RatingService.createRatingIntent(context, report, 1, notificationId, requestCodeCounter++));
        builder.addAction(R.drawable.ic_action_bad, context.getString(R.string.action_no),
                          RatingService.createRatingIntent(context, report, 2, notificationId, requestCodeCounter++));
        builder.addAction(R.drawable.ic_action_cancel, context.getString(R.string.action_close),
                          RatingService.createRatingIntent(context, report, 3, notificationId, requestCodeCounter++));
        if (vibrate) {
            applyVibration(context, builder);
        }
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "createNotificationBuilde\u2026, this)\n        }.build()");
        return notification;
    }

    /**
     * Adds nothing to createBuilder's defaults except optional vibration, so title, text and tap
     * intent all come from the report.
     */
    public static final Notification trafficJamNotification(Context context, TrafficJam trafficJam, boolean vibrate) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(trafficJam, "trafficJam");
        NotificationCompat.Builder builder = createBuilder(context, (BaseReport) trafficJam);
        if (vibrate) {
            applyVibration(context, builder);
        }
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "createNotificationBuilde\u2026, this)\n        }.build()");
        return notification;
    }

    /**
     * Like trafficJamNotification, this relies entirely on createBuilder's defaults plus optional
     * vibration.
     */
    public static final Notification avgSpeedCheckNotification(Context context, AvgSpeedCheck avgSpeedCheck, boolean vibrate) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(avgSpeedCheck, "avgSpeedCheck");
        NotificationCompat.Builder builder = createBuilder(context, (BaseReport) avgSpeedCheck);
        if (vibrate) {
            applyVibration(context, builder);
        }
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "createNotificationBuilde\u2026, this)\n        }.build()");
        return notification;
    }

    /**
     * Built directly rather than through createBuilder, so it has no tap intent, no auto-cancel,
     * no LED and no custom heads-up view, only a fixed icon, title and text at maximum priority.
     */
    public static final Notification dangerZoneNotification(Context mContext) {
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, ALERT_CHANNEL_ID);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setSmallIcon(R.drawable.notification_icon_cam_unknown);
        builder.setContentTitle(mContext.getString(R.string.common_danger_zone));
        builder.setContentText(mContext.getString(R.string.danger_zone_notification_content));
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "NotificationCompat.Build\u2026ntent))\n        }.build()");
        return notification;
    }

    /**
     * Overrides createBuilder's text and title with values from the parent record.
     * createRemoteViews returns null for this type, so the notification never gets a custom
     * heads-up view.
     */
    public static final Notification lbaCoordinateNotification(Context context, LbaCoordinateExt lbaCoordinate) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(lbaCoordinate, "lbaCoordinate");
        NotificationCompat.Builder builder = createBuilder(context, (BaseReport) lbaCoordinate);
        CharSequence charSequence = lbaCoordinate.parentLba.street;
        // A null or empty background text falls back to the coordinate's summary as the text.
        boolean b = charSequence == null || charSequence.length() == 0;
        String contentText = b ? lbaCoordinate.getSummary(context) : lbaCoordinate.parentLba.street;
        // Priority 1 titles the notification with the app name. Any other value titles it as an
        // advertisement.
        String title = context.getString(lbaCoordinate.parentLba.priority == 1
                                       ? R.string.app_name
                                       : R.string.common_advertisement);
        builder.setContentText(contentText);
        builder.setContentTitle(title);
        builder.setTicker(title);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
        // The request code is taken before the branch, so both kinds of tap intent consume exactly
        // one counter value.
        int requestCode = requestCodeCounter++;
        Intent intent;
        // For an external link, the parent's url is parsed as the URI to VIEW. Otherwise
        // it is passed to the web view, together with "achtergrond" or "voorgrond" depending on
        // isAppEnabled().
        if (lbaCoordinate.parentLba.enabled) {
            // Uri.parse is applied to the zone string as it stands; the resulting VIEW intent is
            // resolved by whichever installed activity handles that URI.
            intent = new Intent("android.intent.action.VIEW", Uri.parse(lbaCoordinate.parentLba.zone));
        } else {
            String type = lbaCoordinate.parentLba.zone;
            TalririxApplication.Companion activityHolder = TalririxApplication.Companion;
            intent = WebviewActivity_.createIntent(context, type, lbaCoordinate, TalririxApplication.isAppEnabled() ? "achtergrond" : "voorgrond");
        }
        builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent, 0));
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "createNotificationBuilde\u2026 }, 0))\n        }.build()");
        return notification;
    }

    /**
     * Uses the report description as text when hasDescription() says there is one, otherwise the
     * summary. createRemoteViews returns null for this type, so there is no custom heads-up view.
     */
    public static final Notification flisterReportNotification(Context context, FlisterReport flisterReport) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(flisterReport, "flisterReport");
        NotificationCompat.Builder builder = createBuilder(context, (BaseReport) flisterReport);
        builder.setContentTitle(flisterReport.getTitle(context, true));
        if (flisterReport.hasDescription()) {
            builder.setContentText(flisterReport.description);
        } else {
            builder.setContentText(flisterReport.getSummary(context));
        }
        // Unlike the other report alerts, this one takes no vibrate flag: it always goes through
        // applyVibration, which may still do nothing depending on preferences.
        applyVibration(context, builder);
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "createNotificationBuilde\u2026, this)\n        }.build()");
        return notification;
    }

    /**
     * Builds the message from the close source and subTitle, logs it as an analytics event, and
     * posts to the alert channel. It adds a restart action and a broadcast tap intent, plus a
     * wearable page listing passed reports when any history exists.
     */
    public static final Notification autoCloseNotification(Context context, TripMode autoCloseSource, String subTitle) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(autoCloseSource, "autoCloseSource");
        Intrinsics.checkParameterIsNotNull(subTitle, "subTitle");
        StringBuilder textBuilder = new StringBuilder();
        String sourceText;
        // Only BLUETOOTH and IDLE are handled; any other TripMode reaches the default branch and
        // throws, so callers must pass one of these two.
        switch (autoCloseSource) {
            case BLUETOOTH:
                sourceText = context.getString(R.string.common_bluetooth_closed_new);
                break;
            case IDLE:
                // For IDLE, the text depends on the session mode. The Netherlands mode uses the
                // stored preference for uitschakelenText, and the Belgium mode uses
                // uitschakelenTextBe, each falling back to its default resource when nothing is
                // stored. Any other mode uses the default text directly, without reading a
                // preference.
                sourceText = Countries.isNetherlands(Integer.valueOf(SessionSettings.getMode()))
                        ? AppPreferences
                            .getStringWithDefault(context, AppPreferences.uitschakelenText, context.getString(R.string.config_on_exit_text_default))
                        : Countries.isBelgium(Integer.valueOf(SessionSettings.getMode()))
                            ? AppPreferences.getStringWithDefault(context, AppPreferences.uitschakelenTextBe, context.getString(R.string.config_on_exit_be_text_default))
                            : context.getString(R.string.config_on_exit_text_default);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The source text and subTitle are joined by one space, so a source text "A" and subTitle
        // "B" give the message "A B".
        String message = textBuilder.append(sourceText).append(' ').append(subTitle).toString();
        ArrayList pages = new ArrayList();
        // The page is added when any one of the three history maps is non-empty. Otherwise pages
        // stays empty and the wearable extender gets no extra page.
        if (!HmpHistory.getShortNames().isEmpty() || !HmpHistory.getLongNames().isEmpty() || !HmpHistory.getDescriptions().isEmpty()) {
            pages.add(new NotificationCompat.Builder(context, ALERT_CHANNEL_ID)
                    .setColor(ContextCompat.getColor(context, R.color.permanent_notification_color))
                    .setContentTitle(context.getString(R.string.passed_reports))
                    .setStyle(createPassedReportsStyle(context, HmpHistory.getShortNames(),
                            HmpHistory.getLongNames(), HmpHistory.getDescriptions()))
                    .build());
        }
        // The analytics event is logged on every call, before the notification is built, so a
        // failure while building still leaves the event recorded.
        AnalyticsKt.logEventWithParams("Automatisch-Afgesloten", new AnalyticsParam("Message", message));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ALERT_CHANNEL_ID);
        builder.setContentTitle(context.getString(R.string.common_idle_closed, context.getString(R.string.app_name)));
        builder.setSmallIcon(R.drawable.permanent_notification_icon_faded);
        builder.setContentText(message);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setColor(context.getResources().getColor(R.color.permanent_notification_color));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // The restart button opens the launcher activity. FLAG_CANCEL_CURRENT cancels any existing
        // matching PendingIntent before this one is created.
        Intent intentStartApp = LauncherActivity_.builder(context).get();
        builder.addAction(R.drawable.ic_action_replay, context.getString(R.string.action_restart),
                PendingIntent.getActivity(context, requestCodeCounter++, intentStartApp, PendingIntent.FLAG_CANCEL_CURRENT));
        // Tapping the notification sends a broadcast with this action string rather than opening
        // an activity, and auto-cancel removes the notification.
        builder.setContentIntent(PendingIntent.getBroadcast(context, requestCodeCounter++,
                new Intent("cancelClosedNotification"), PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.extend(new NotificationCompat.WearableExtender().addPages(pages));
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "NotificationCompat.Build\u2026Pages))\n        }.build()");
        return notification;
    }

    /**
     * Posts to the permanent channel. An exit action broadcasts the action string read from the
     * intent_close_app resource, and tapping opens the main activity class. Both PendingIntents
     * take fresh request codes.
     */
    public static final Notification permanentNotification(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PERMANENT_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.permanent_notification_icon);
        // result is not used
        BuildFlavor.isLegacyMode();
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(context.getString(R.string.common_open_app, context.getString(R.string.app_name)));
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
        Intent intentClose = new Intent(context.getString(R.string.intent_close_app));
        builder.addAction(R.drawable.ic_action_cancel, context.getString(R.string.action_exit),
                PendingIntent.getBroadcast(context, requestCodeCounter++, intentClose, PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setContentIntent(PendingIntent.getActivity(context, requestCodeCounter++,
                new Intent(context, AppBase.getMainActivityClass()), PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setColor(context.getResources().getColor(R.color.permanent_notification_color));
        builder.setWhen(System.currentTimeMillis());
        // -1 is NotificationCompat.PRIORITY_LOW, which keeps this notification below the alerts.
        builder.setPriority(-1);
        Notification notification = builder.build();
        // The flags are OR-ed into the built notification after build(), so they add to the bits
        // the builder set rather than replacing them. 0x02 is Notification.FLAG_ONGOING_EVENT and
        // 0x10 is Notification.FLAG_AUTO_CANCEL.
        notification.flags |= 0x00000010 | 0x00000002;
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "NotificationCompat.Build\u2026_ONGOING_EVENT)\n        }");
        return notification;
    }

    /**
     * countryId may be null, and both title and text depend on it.
     */
    public static final Notification europeModeNotification(Context context, Integer countryId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ALERT_CHANNEL_ID);
        String title = (String) null;
        if (countryId != null) {
            // A country id of 37 is handled like null: the title falls back to the app name. Any
            // other id is formatted into the europe_mode_title string with that country's name.
            Number number = countryId.intValue() != 37 ? countryId : null;
            if (number != null) {
                number.intValue();
                title = context.getString(R.string.europe_mode_title, Countries.getCountryName(countryId));
                if (title == null) {
                    title = context.getString(R.string.app_name);
                }
            } else {
                title = context.getString(R.string.app_name);
            }
        } else {
            title = context.getString(R.string.app_name);
        }
        // With a null countryId, the content text and the big text are both set to null, so the
        // notification shows only its title.
        String message = countryId != null ? RegionText.getRegionText(countryId, context) : (String) null;
        builder.setSmallIcon(R.drawable.ic_info);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setAutoCancel(true);
        builder.setColor(ContextCompat.getColor(context, R.color.permanent_notification_color));
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "NotificationCompat.Build\u2026_color)\n        }.build()");
        return notification;
    }

    /**
     * The text is looked up through LocaleHelper.wrapContext, so it follows that wrapped context's
     * locale rather than the plain context. The location code and formatted licence plate fill its
     * two placeholders.
     */
    public static final Notification parkingSessionNotification(Context context, Parking4411Session parking4411Session) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(parking4411Session, "parking4411Session");
        String licensePlate = LicensePlates.formatLicensePlate(parking4411Session.getDetails().getLicensePlate());
        String locationCode = parking4411Session.getDetails().getLocationCode();
        String text = LocaleHelper.wrapContext(context).getString(R.string.parking_action_active_notification_text, locationCode, licensePlate);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PARKING_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.permanent_notification_icon);
        builder.setTicker(context.getString(R.string.app_name));
        builder.setContentText(text);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setColor(context.getResources().getColor(R.color.permanent_notification_color));
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "NotificationCompat.Build\u2026_color)\n        }.build()");
        return notification;
    }

    public static final Notification drivingDetectedNotification(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // This uses the fixed request code 8888 instead of the shared counter. With
        // FLAG_CANCEL_CURRENT, each call cancels the previous PendingIntent for the same launcher
        // intent and replaces it.
        PendingIntent intentActiveSession = PendingIntent.getActivity(context, 8888,
                LauncherActivity_.builder(context).action("viewActiveParkingSession").get(), PendingIntent.FLAG_CANCEL_CURRENT);
        String text = LocaleHelper.wrapContext(context).getString(R.string.parking_driving_detected);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PARKING_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.permanent_notification_icon);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setTicker(context.getString(R.string.app_name));
        builder.setContentText(text);
        builder.setContentIntent(intentActiveSession);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setColor(context.getResources().getColor(R.color.permanent_notification_color));
        Notification notification = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "NotificationCompat.Build\u2026_color)\n        }.build()");
        return notification;
    }

    /**
     * Called first by most report alerts and lane-closed notifications. Callers overwrite the
     * title, text, style, colour or content intent afterwards, and the last setter called wins.
     * Each call takes one request code for the details intent, whether or not that intent turns
     * out to be null.
     */
    private static NotificationCompat.Builder createBuilder(Context context, BaseReport report) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ALERT_CHANNEL_ID);
        // The small icon and large bitmap use the resource ids returned by getColor and getSize,
        // as the report supplies them.
        builder.setSmallIcon(report.getColor());
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), report.getSize()));
        builder.setTicker(report.getSummary(context));
        ReportType reportType = report.getType();
        // A title is set only when the report has a type. Otherwise the notification has no title
        // unless the caller sets one.
        if (reportType != null) {
            builder.setContentTitle(reportType.getLabel(context));
        }
        builder.setContentText(report.getSummary(context));
        builder.setWhen(System.currentTimeMillis());
        // The LED stays on for 1500 ms and off for 5000 ms, in the accent colour.
        builder.setLights(accentColor, 1500, 5000);
        builder.setAutoCancel(true);
        builder.setColor(ContextCompat.getColor(context, R.color.permanent_notification_color));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(report.getSummary(context)));
        // When the details PendingIntent is null, no tap action is set here, and tapping does
        // nothing unless a caller adds one.
        PendingIntent detailsIntent = ReportDetailsActivity_.createPendingIntent(context, report, requestCodeCounter++);
        if (detailsIntent != null) {
            builder.setContentIntent(detailsIntent);
        }
        // Custom heads-up views are attached only on API 23 (M) and later, and only when
        // createRemoteViews returns a view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RemoteViews view = createRemoteViews(context, report);
            if (view != null) {
                builder.setCustomHeadsUpContentView(view);
            }
        }
        return builder;
    }

    /**
     * Builds an inbox style from three maps keyed by timestamps in milliseconds. Each entry found
     * becomes two lines: a bold time with the item label, then the report text in italics.
     */
    private static NotificationCompat.InboxStyle createPassedReportsStyle(Context context,
                                                                          Map<Long, String> shortNames,
                                                                          Map<Long, String> longNames,
                                                                          Map<Long, String> descriptions) {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        // Keys from the three maps are appended, not merged. A timestamp present in two maps
        // appears twice, and each occurrence looks up all three maps again, so every line for that
        // timestamp is added twice.
        ArrayList allKeys = new ArrayList();
        allKeys.addAll(shortNames.keySet());
        allKeys.addAll(longNames.keySet());
        allKeys.addAll(descriptions.keySet());
        // Sorting orders the timestamps from oldest to newest; a list with one key or none is left
        // as it is.
        if (allKeys.size() > 1) {
            Collections.sort(allKeys);
        }
        // The time uses a 24-hour pattern in the default time zone, so a timestamp at 14:05 local
        // time is shown as "14:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Iterator keyIterator = allKeys.iterator();
        while (keyIterator.hasNext()) {
            long timeInMillis = ((Number) keyIterator.next()).longValue();
            String shortName = shortNames.get(Long.valueOf(timeInMillis));
            String longName = longNames.get(Long.valueOf(timeInMillis));
            String description = descriptions.get(Long.valueOf(timeInMillis));
            String formatted = simpleDateFormat.format(new Date(timeInMillis));
            // Within one timestamp, lines are added in a fixed order: the shortName entry labelled
            // speed cam, the longName entry labelled speed trap, then the description entry
            // labelled trajectcontrole. A null value simply adds no lines.
            if (shortName != null) {
                Intrinsics.checkExpressionValueIsNotNull((Object) formatted, "formattedDate");
                String string = context.getString(R.string.common_speed_cam);
                Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.common_speed_cam)");
                addInboxLine(style, formatted, string, shortName);
            }
            if (longName != null) {
                Intrinsics.checkExpressionValueIsNotNull((Object) formatted, "formattedDate");
                String string2 = context.getString(R.string.common_speed_trap);
                Intrinsics.checkExpressionValueIsNotNull((Object) string2, "context.getString(R.string.common_speed_trap)");
                addInboxLine(style, formatted, string2, longName);
            }
            if (description != null) {
                Intrinsics.checkExpressionValueIsNotNull((Object) formatted, "formattedDate");
                String string3 = context.getString(R.string.common_trajectcontrole);
                Intrinsics.checkExpressionValueIsNotNull((Object) string3, "context.getString(R.string.common_trajectcontrole)");
                addInboxLine(style, formatted, string3, description);
            }
        }
        return style;
    }

    /**
     * Adds exactly two lines to the style. For a time "14:05" and label "L", the header is "14:05
     * L", and the bold span covers characters 0 to 5, which is only the time. The second line is
     * reportText in italics over its whole length.
     */
    static private void addInboxLine(NotificationCompat.InboxStyle style, String formattedTime, String itemType, String reportText) {
        SpannableString headerSpant = new SpannableString(formattedTime + ' ' + itemType);
        headerSpant.setSpan(new StyleSpan(Typeface.BOLD), 0, formattedTime.length(), 0);
        style.addLine(headerSpant);
        SpannableString textSpan = new SpannableString(reportText);
        textSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, textSpan.length(), 0);
        style.addLine(textSpan);
    }

    /**
     * Returns null for LbaCoordinateExt and FlisterReport, so those types never get a custom
     * heads-up view. Every other report gets the simple report layout, filled in from its report
     * level.
     */
    private static RemoteViews createRemoteViews(Context context, BaseReport report) {
        RemoteViews contentView;
        if (report instanceof LbaCoordinateExt) {
            return null;
        }
        if (report instanceof FlisterReport) {
            return null;
        }
        contentView = new RemoteViews(context.getPackageName(), R.layout.view_report_notification_simple);
        // A level of zero or below shows an icon. A CitsLaneClosed report shows the lane-closed
        // icon; any other report shows its own icon over a background tinted with its getPriority
        // colour.
        if (ReportHelpersKt.getReportLevel(report) <= 0) {
            if (report instanceof CitsLaneClosed) {
                contentView.setViewVisibility(R.id.laneClosedIcon, View.VISIBLE);
            } else {
                contentView.setViewVisibility(R.id.reportIconContainer, View.VISIBLE);
                contentView.setImageViewResource(R.id.reportIcon, report.getSize());
                contentView.setInt(R.id.reportIcon, "setColorFilter", android.R.color.white);
                contentView.setInt(R.id.reportIconBackground, "setColorFilter", ContextCompat.getColor(context, report.getPriority()));
            }
        } else {
            contentView.setViewVisibility(R.id.reportMaxSpeed, View.VISIBLE);
            // A positive level is shown as its number, so a level of 100 makes the text "100".
            contentView.setTextViewText(R.id.reportMaxSpeed, String.valueOf(ReportHelpersKt.getReportLevel(report)));
        }
        // The description helper is told whether the session mode is the Netherlands, and the
        // result becomes the view's title in both branches.
        contentView.setTextViewText(R.id.reportTitle, ReportHelpersKt.getReportDescription(report, context, Countries.isNetherlands(SessionSettings.getMode())));
        return contentView;
    }

    /**
     * Takes effect only when the short-vibration preference is on. With the long preference also
     * on, it uses the 5000 ms pattern; otherwise it uses the system default vibration. If only the
     * long preference is on, nothing is added.
     */
    private static void applyVibration(Context context, NotificationCompat.Builder builder) {
        Boolean shortVibrateEnabled = AppPreferences.getBoolean(context, AppPreferences.signalVibrate);
        Intrinsics.checkExpressionValueIsNotNull((Object) shortVibrateEnabled, "shouldVibrateShort(context)");
        if (shortVibrateEnabled.booleanValue()) {
            Boolean vibrateLongEnabled = AppPreferences.getBoolean(context, AppPreferences.signalVibrateLong);
            Intrinsics.checkExpressionValueIsNotNull((Object) vibrateLongEnabled, "shouldVibrateLong(context)");
            if (vibrateLongEnabled.booleanValue()) {
                builder.setVibrate(vibratePattern);
            } else {
                // 2 is Notification.DEFAULT_VIBRATE. setDefaults replaces any defaults set before
                // it, and none are set by the builders here.
                builder.setDefaults(2);
            }
        }
    }
}
