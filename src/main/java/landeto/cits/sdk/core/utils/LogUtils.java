/*
 * Wraps data in an ExternalLog event and posts it on the default EventBus; only data is carried,
 * not TAG.
 */
package landeto.cits.sdk.core.utils;

import landeto.cits.sdk.core.manager.EventManager$ExternalLog;

import org.greenrobot.eventbus.EventBus;

public class LogUtils {
    public static void logExternal(String TAG, String data) {
        EventBus.getDefault().post(new EventManager$ExternalLog(data));
    }
}
