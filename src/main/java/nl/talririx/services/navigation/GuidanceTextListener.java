/*
 * Reacts to each guidance text from the SDK while the service has a route, in two independent
 * steps: first it shows or cancels the direction notification, then it may speak the text. The
 * notification appears only when the app is enabled and both navigation directions and navigation
 * notifications are enabled. Any other combination cancels the service's notification by its id.
 * Speech needs guidance and directions enabled and goes through the shared SoundQueuePlayer.
 * Without a current route nothing happens, not even a cancel.
 */
package nl.talririx.services.navigation;

import android.os.SystemClock;

import com.valsaren.sdk.routenavigation.GuidanceListener;

import java.util.concurrent.TimeUnit;

import nl.talririx.TalririxApplication;
import nl.talririx.fmcore.audio.SoundQueuePlayer;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.RomanNumeralReplacer;
import nl.talririx.logging.ReportLogger;

final class GuidanceTextListener implements GuidanceListener {
    final NavigationService service;

    GuidanceTextListener(NavigationService navigationService) {
        this.service = navigationService;
    }

    @Override
    public final void onGuidanceTextReady(String guidanceText) {
        TalririxRoute currentRoute = NavigationService.access$getTalririxRoute(this.service);
        if (currentRoute != null) {
            if (TalririxApplication.isAppEnabled()) {
                Boolean directionsEnabled = AppPreferences.getBoolean(this.service.context, AppPreferences.enableNavigationDirections);
                if (directionsEnabled.booleanValue()) {
                    Boolean notificationsEnabled = AppPreferences.getBoolean(this.service.context, AppPreferences.enableNavigationNotifications);
                    if (notificationsEnabled.booleanValue()) {
                        NavigationService navigationService = this.service;
                        // Pairs the new text with the service's current direction, which
                        // NavigationInfoHandler keeps updated.
                        NavigationService.access$showDirectionNotification(navigationService, NavigationService.access$getCurrentDirection(navigationService), guidanceText);
                    } else {
                        NavigationService.access$getNotificationManager(this.service).cancel(NavigationService.access$getNotificationId(this.service));
                    }
                } else {
                    NavigationService.access$getNotificationManager(this.service).cancel(NavigationService.access$getNotificationId(this.service));
                }
            } else {
                NavigationService.access$getNotificationManager(this.service).cancel(NavigationService.access$getNotificationId(this.service));
            }
            Boolean guidanceEnabled = AppPreferences.getBoolean(this.service.context, AppPreferences.enableNavigationGuidance);
            if (guidanceEnabled.booleanValue()) {
                Boolean directionsEnabled = AppPreferences.getBoolean(this.service.context, AppPreferences.enableNavigationDirections);
                if (directionsEnabled.booleanValue()) {
                    // Stay silent while standing still during the first 20 seconds of the route
                    if (HmpHistory.getMode() == DrivingState.IDLE && Math.abs(SystemClock.elapsedRealtime() - NavigationService.access$getRouteStartTime(this.service)) <= TimeUnit.SECONDS.toMillis(20)) {
                        return;
                    }
                    ReportLogger.logNavigationInfo("Guidance text ready: \"" + guidanceText + '\"');
                    SoundQueuePlayer player = SoundQueuePlayer.Companion.getInstance(this.service.context);
                    String text;
                    // A null guidance text, or a null result from the Roman numeral replacement,
                    // is spoken as an empty string rather than skipped.
                    if (guidanceText == null || (text = RomanNumeralReplacer.replaceRomanNumerals(guidanceText)) == null) {
                        text = "";
                    }
                    SoundQueuePlayer.playTts(player, text);
                    return;
                }
                return;
            }
            return;
        }
    }

}
