/*
 * Converts string maps to and from JSON and string lists to and from tilde-separated text, and
 * supplies two identifiers kept in app preferences. loadAdvertisingId fills a shared static field
 * that getAdvertisingId only reads, so a read before loading finishes sees no value. getDeviceId
 * derives its id once and saves it for later calls.
 */
package nl.talririx.util;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceIdentifiers {

  static String advertisingId;
  private static String deviceId;

  public static String mapToJson(Map<String, String> map) {
    // Null and empty maps both give an empty string rather than "{}", and jsonToMap turns that
    // back into an empty map.
    if (map == null || map.size() == 0) {
      return "";
    }
    return new JSONObject(map).toString();
  }

  public static Map<String, String> jsonToMap(String jsonString) {
    Map<String, String> map = new HashMap<>();
    if (TextUtils.isEmpty(jsonString)) {
      return map;
    }
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      Iterator<?> keys = jsonObject.keys();

      while (keys.hasNext()) {
        String key = String.valueOf(keys.next());
        String value = jsonObject.getString(key);
        map.put(key, value);
      }
    } catch (JSONException e) {
    }

    return map;
  }

  public static List<String> splitTildeList(String tildeList) {
    List<String> resultList = new ArrayList<>();
    if (tildeList == null) {
      return resultList;
    }

    // StringTokenizer drops empty tokens, so "a~~b" and "~a~b~" both split to [a, b], and an empty
    // string gives an empty list.
    StringTokenizer st = new StringTokenizer(tildeList, "~");
    while (st.hasMoreTokens()) {
      resultList.add(st.nextToken());
    }

    return resultList;
  }

  /**
   * Puts a tilde between items, with none at either end, and an empty list gives an empty string.
   * Empty items survive joining but vanish again in splitTildeList.
   */
  public static String joinTildeList(List<String> input) {
    StringBuffer output = new StringBuffer();
    int len = input.size();
    if (len > 0) {
      output.append(input.get(0));
    }
    for (int i = 1; i < len; i++) {
      output.append("~");
      output.append(input.get(i));
    }
    return output.toString();
  }

  public static void loadAdvertisingId(final Context context) {
    advertisingId = AppPreferences.getString(context, AppPreferences.advertisingId);
    if (!TextUtils.isEmpty(advertisingId)) {
      return; // advertising id is already set.
    }

    // The lookup runs on a new single-thread executor and onPostExecute runs on the main thread,
    // where the id is cached and saved. A failed lookup stores nothing, so the next call tries
    // again.
    new AsyncTask<Void, Void, AdvertisingIdClient.Info>() {
      @Override
      protected AdvertisingIdClient.Info doInBackground(Void[] params) {
        return fetchAdvertisingIdInfo();
      }

      @Override
      protected void onPostExecute(AdvertisingIdClient.Info advertisingIdInfo) {
        if (advertisingIdInfo != null) {
          advertisingId = advertisingIdInfo.getId();
          AppPreferences.setString(context, AppPreferences.advertisingId, advertisingId);
        }
      }

      private AdvertisingIdClient.Info fetchAdvertisingIdInfo() {
        try {
          return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException |
            GooglePlayServicesNotAvailableException |
            GooglePlayServicesRepairableException e) {
          return null;
        }
      }
    }.executeOnExecutor(Executors.newSingleThreadExecutor());
  }

  public static String getAdvertisingId() {
    return advertisingId;
  }

  public static String getDeviceId(Context context) {
    // The preference comes first, then ANDROID_ID, then a random UUID with its dashes removed.
    // Whichever value is chosen is saved, so the id stays stable.
    deviceId = AppPreferences.getString(context, AppPreferences.fcdId);
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      if (TextUtils.isEmpty(deviceId)) {
        // If android_id is unavailable, generate a random device id and write it to the preferences
        deviceId = UUID.randomUUID().toString().replace("-", "");
      }
      AppPreferences.setString(context, AppPreferences.fcdId, deviceId);
    }
    return deviceId;
  }

  /**
   * Uses the stored fcd preference and the tutorial flag to check if a user is opted out.
   *
   * @param context context used to read the preferences
   * @return true if the user is opted out
   */
  public static boolean isOptedOut(Context context) {
    // Any stored fcdEnabled entry counts here, whatever its value.
    return AppPreferences.hasPreference(context, AppPreferences.fcdEnabled)
            || AppPreferences.getBoolean(context,AppPreferences.finishedTutorial1);
  }
}
