/*
 * Checks and changes the state of this app's notification-listener service. It reads whether the
 * system has granted that service notification access, opens the system screen where the user
 * grants it, sends enable and disable commands to it by broadcast, and reads per-package exception
 * flags from app preferences. Every member is static and the class keeps no state of its own.
 */
package nl.talririx.managers.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.util.AppPreferences;

public final class SocialMediaBlockers {

    //check notification access
    public static boolean isListenerEnabled(Activity activity) {
        // The secure setting lists the flattened component names of the granted listeners; it is
        // null when none are granted, which the null check below turns into false.
        String enabledNotificationListeners =
                Settings.Secure.getString(activity.getContentResolver(),
                        "enabled_notification_listeners");
        String packageName = activity.getPackageName();
        // A substring match on "package/service class", so the service must be granted under
        // exactly this component name.
        return enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName + "/" + "nl.talririx.services.socialmediablocker.SocialMediaBlockerService");
    }

    //open notification access
    public static void openListenerSettings(Fragment fragment) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        int settingsCode = 9001;
        // Request code 9001 routes the result back to this fragment's onActivityResult.
        fragment.startActivityForResult(intent, settingsCode);
    }

    //blocker commands
    public static void enableBlocker(Context context) {
        sendCommand(context, 1);
    }

    public static void disableBlocker(Context context) {
        sendCommand(context, 2);
    }

    /**
     * Broadcasts the action "<package>.NOTIFICATION_LISTENER" with the int extra COMMAND.
     * enableBlocker sends 1 and disableBlocker sends 2, and whatever receives that action decides
     * what each value means.
     */
    public static void sendCommand(Context context, int command) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(packageName + ".NOTIFICATION_LISTENER");
        intent.putExtra("COMMAND", command);
        context.sendBroadcast(intent);
    }

    //manage exceptions
    public static boolean isExceptionEnabled(Context context, String packageName) {
        // The key is the prefix followed by the package name, and a null name becomes the text
        // "null". A missing entry reads as false.
        return AppPreferences.getBooleanWithDefault(
                context,
                new KeyedValue<Boolean>("SMB_EXCEPTION_PREFS_".concat(String.valueOf(packageName)), Boolean.FALSE),
                Boolean.FALSE
        );
    }

}
