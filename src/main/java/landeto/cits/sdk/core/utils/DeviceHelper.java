/*
 * Static Android device queries: running a shell command and collecting its standard output,
 * reading the network operator name, and checking charging state from the sticky battery
 * broadcast. Each method catches any exception, logs it under TAG and returns a fallback ("",
 * "UNKNOWN_OPERATOR" or false) instead of throwing.
 */
package landeto.cits.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeviceHelper {

    private static final String TAG = DeviceHelper.class.getSimpleName();

    /**
     * Executes a console command and returns the response as a String
     *
     * @param waitFor run the command through {@code su -c}
     */
    public static String executeCmd(String command, boolean waitFor) {
        String response = "";

        try {
            Process process;

            // With waitFor false the string goes straight to exec, which splits it on whitespace;
            // with true it is wrapped as su -c so the whole command reaches su as one argument.
            if (!waitFor) {
                process = Runtime.getRuntime().exec(command);
            } else {
                String[] cmds = new String[]{"su", "-c", command};
                process = Runtime.getRuntime().exec(cmds);
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String read;

            while ((read = reader.readLine()) != null) {
                // Every line gets a trailing newline, so output lines "a" and "b" return "a\nb\n";
                // the exit status is not read, so a failing command yields whatever it printed.
                response += read + "\n";
            }

            process.destroy();

        } catch (Exception e) {
            Log.e(TAG, "Error", e);
            return "";
        }

        return response;
    }

    /**
     * Returns the name of the current system operator if exists
     */
    public static String getOperatorName(Context context) {

        String operatorName = "UNKNOWN_OPERATOR";

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperatorName = manager.getNetworkOperatorName();
            // A null or empty operator name leaves the default in place.
            if (!TextUtils.isEmpty(networkOperatorName)) {
                operatorName = networkOperatorName;
            }

        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }

        return operatorName;
    }

    /**
     * Queries the sticky battery broadcast for the charging status.
     */
    public static boolean isBatteryCharging(Context context) {

        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for ACTION_BATTERY_CHANGED returns the current sticky
            // intent without registering anything; if that intent is null, getIntExtra throws and
            // the catch returns false.
            Intent batteryStatus = context.registerReceiver(null, ifilter);

            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Only BATTERY_STATUS_CHARGING counts, so a full or discharging battery, or a missing
            // extra (-1), gives false.
            return status == BatteryManager.BATTERY_STATUS_CHARGING;

        } catch (Exception e) {
            Log.e(TAG, "Error", e);
            return false;
        }
    }

}
