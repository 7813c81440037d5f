/*
 * Reads the app's raw config JSON resource into an SdkConfig, setting isOnlineSdk from the
 * onlineMap key and lt from the lt key.
 */
package mivono.android.navigationsystem;

import android.content.res.Resources;
import android.util.JsonReader;
import be.landeto.touringmobilis.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class SdkConfigReader {

  /**
   * An IOException while opening or parsing falls back to a new SdkConfig with its default field
   * values.
   */
  static SdkConfig readConfig(Resources resources) {
    SdkConfig config;
    try {
      config = readInputStream(resources.openRawResource(R.raw.config));
      return config;
    } catch (IOException ignored) {
    }
    return new SdkConfig();
  }

  private static SdkConfig readInputStream(InputStream stream) throws IOException {
    JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
    try {
      return readJson(reader);
    } finally {
      // Closing the reader also closes the wrapped resource stream, whether parsing succeeded or
      // threw.
      reader.close();
    }
  }

  private static SdkConfig readJson(JsonReader reader) throws IOException {
    SdkConfig config = new SdkConfig();
    // The resource must hold one JSON object; keys that are absent keep the SdkConfig defaults,
    // and a repeated key keeps its last value.
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      switch (name) {
        case "onlineMap":
          config.isOnlineSdk = reader.nextBoolean();
          break;
        case "lt":
          config.lt = reader.nextBoolean();
          break;
        default:
          reader.skipValue(); // unknown keys are ignored
          break;
      }
    }
    reader.endObject();
    return config;
  }
}
