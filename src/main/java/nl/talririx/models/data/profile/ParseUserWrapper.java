/*
 * Adapts a Parse user to the ItemInfo interface by mapping its getters and setters onto user
 * fields: email, username, firstName, lastName, birthday, gender, locale, picture and statistics.
 * The setters loadFor, saveItem, loadByDate and loadById change a field locally and then call
 * saveUser, which saves in the background and reports through notifyResult. If that save fails,
 * their error listener puts back the earlier value, so the local user matches what the server
 * still holds. bindContext copies the stored statistics map into app preferences,
 * StatisticsService and the BusTripStatistics channels, and loadWithContext builds that map back
 * from the preferences, converting units both ways.
 */
package nl.talririx.models.data.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.talririx.host.ItemInfo;
import nl.talririx.request.error.ErrorListener;
import nl.talririx.request.result.StringResultCallback;
import nl.talririx.models.bus.BusTripStatistics;
import nl.talririx.services.statistics.StatisticsService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BitmapUtils;

public final class ParseUserWrapper implements ItemInfo {
  private ParseUser user;

  public ParseUserWrapper(ParseUser user) {
    this.user = user;
  }

  @Override
  public final String getTitle() {
    return this.user.getEmail();
  }

  @Override
  public final String getSubtitle() {
    return this.user.getUsername();
  }

  @Override
  public final void loadFor(String label, StringResultCallback stringResultCallback) {
    // Captured before the change so the error listener can restore it if the background save
    // fails; the callback still receives the failure.
    String oldValue = this.user.getUsername();
    this.user.setUsername(label);
    this.saveUser(stringResultCallback, (e) -> {
      this.revertUsername(oldValue, e);
    });
  }

  private void revertUsername(String oldValue, ParseException e) {
    this.user.setUsername(oldValue);
  }

  @Override
  public final String getName() {
    return "";
  }

  @Override
  public final String getDescription() {
    return this.user.getString("firstName");
  }

  @Override
  public final void saveItem(String description, StringResultCallback stringResultCallback) {
    String oldValue = this.getDescription();
    this.user.put("firstName", description);
    this.saveUser(stringResultCallback, (e) -> {
      this.revertFirstName(oldValue, e);
    });
  }


  private void revertFirstName(String oldValue, ParseException e) {
    // A missing first name is restored by removing the key, so a failed save does not leave an
    // explicit null behind.
    if (oldValue == null) {
      this.user.remove("firstName");
    } else {
      this.user.put("firstName", oldValue);
    }
  }

  @Override
  public final String getUrl() {
    return this.user.getString("lastName");
  }

  @Override
  public final String getAddress() {
    // Joins first name and last name with one space and leaves out whichever is empty: "A" and "B"
    // give "A B", only "B" gives "B", and neither gives an empty string.
    String text = "";
    if (!TextUtils.isEmpty(this.getDescription())) {
      text += this.getDescription();
      if (!TextUtils.isEmpty(this.getUrl())) {
        text += " " + this.getUrl();
      }
    } else if (!TextUtils.isEmpty(this.getUrl())) {
      text += this.getUrl();
    }

    return text;
  }

  @Override
  public final Bitmap getImage() {
    if (this.user.has("picture")) {
      // The picture is stored as raw bytes (see onPictureSaved), not as a ParseFile, so it is cast
      // straight to a byte array.
      byte[] bytes = (byte[]) this.user.get("picture");
      Bitmap bitmap = null;
      if (bytes != null) {
        // Two passes: the first reads only the image size into bounds so BitmapUtils can pick a
        // sample size, and the second then decodes a smaller bitmap into memory.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        int sampleSize = BitmapUtils.calculateInSampleSize(bounds);
        bounds.inJustDecodeBounds = false;
        bounds.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
      }

      return bitmap;
    } else {
      return null;
    }
  }

  @Override
  public final void saveImage(Bitmap image, StringResultCallback stringResultCallback) {
    if (image != null) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // Compressed as JPEG at quality 80; both the upload below and the bytes later stored on the
      // user come from this stream.
      image.compress(Bitmap.CompressFormat.JPEG, 80, stream);
      ParseFile pictureFile = new ParseFile("profile_picture.png", stream.toByteArray());
      // The file upload runs first; onPictureSaved then copies the same bytes into the user's
      // picture field and saves the user.
      pictureFile.saveInBackground((SaveCallback) (e) -> {
        this.onPictureSaved(stream, stringResultCallback, e);
      });

      try {
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works when the
        // upload callback runs later.
        stream.close();
      } catch (IOException e) {
        new StringBuilder("Exception closing parse stream: ").append(e);
      }

    } else {
      // A null image clears the picture; this save takes no callback, so stringResultCallback is
      // never called on this path.
      this.user.remove("picture");
      this.user.saveInBackground();
    }
  }

  private void onPictureSaved(ByteArrayOutputStream stream, StringResultCallback stringResultCallback, ParseException e) {
    // After a successful upload while a user is logged in, the callback gets the outcome of saving
    // the user. A failed upload reports its code and message; no logged-in user reports -1.
    if (e == null && ParseUser.getCurrentUser() != null) {
      this.user.put("picture", stream.toByteArray());
      // No error listener is passed, so a failed user save leaves the new picture bytes in the
      // local user.
      this.saveUser(stringResultCallback, (ErrorListener) null);
    } else {
      notifyResult(stringResultCallback, null, e != null ? e : new ParseException(ParseException.OTHER_CAUSE, ""));
    }
  }

  @Override
  public final Date getDate() {
    return this.user.getDate("birthday");
  }

  @Override
  public final void loadByDate(Date date, StringResultCallback stringResultCallback) {
    Date oldValue = this.getDate();
    // A null date removes the birthday key rather than storing null; revertBirthday does the same
    // for a null old value.
    if (date == null) {
      this.user.remove("birthday");
    } else {
      this.user.put("birthday", date);
    }

    this.saveUser(stringResultCallback, (e) -> {
      this.revertBirthday(oldValue, e);
    });
  }

  private void revertBirthday(Date oldValue, ParseException e) {
    if (oldValue == null) {
      this.user.remove("birthday");
    } else {
      this.user.put("birthday", oldValue);
    }
  }

  @Override
  public final int getCount() {
    return this.user.getInt("gender");
  }

  @Override
  public final void loadById(int id, StringResultCallback stringResultCallback) {
    // Same save-and-revert pattern as loadFor, applied to the int gender field.
    int oldValue = this.getCount();
    this.user.put("gender", id);
    this.saveUser(stringResultCallback, (e) -> {
      this.revertGender(oldValue, e);
    });
  }

  private void revertGender(int oldValue, ParseException e) {
    this.user.put("gender", oldValue);
  }

  @Override
  public final List<String> getTags() {
    return new ArrayList<>();
  }

  @Override
  public final void setLabel(String label) {
    this.user.put("locale", label);
    // Neither callback nor revert is passed: a failed save keeps the new locale locally and
    // reports nothing.
    this.saveUser((StringResultCallback) null, (ErrorListener) null);
  }

  @Override
  public final void bindContext(Context context) {
    Map<String, Object> statistics = this.user.getMap("statistics");
    // Without a statistics map, nothing is copied.
    if (statistics == null) {
      return;
    }
    // Read parameters from parse and store the values in application preferences
    Integer topSpeed = ParseUserWrapper.<Integer>castIfInstance(statistics.get("topSpeed"), Integer.class);
    Double topSprint = ParseUserWrapper.<Double>castIfInstance(statistics.get("topSprint"), Double.class);
    Double travelDistance = ParseUserWrapper.<Double>castIfInstance(statistics.get("travelDistance"), Double.class);
    Integer travelTime = ParseUserWrapper.<Integer>castIfInstance(statistics.get("travelTime"), Integer.class);
    // Each value is applied only when positive, so a zero or negative value leaves the local
    // preference and statistics untouched.
    if (topSpeed!=null && topSpeed > 0) {
      AppPreferences.setInt(context, AppPreferences.fmProHighestSpeed, topSpeed);
      // Now update statistics
      StatisticsService.assignHighestSpeed(topSpeed);
      BusTripStatistics.getHighestSpeedChanged().post(topSpeed);
    }
    if (topSprint!=null && topSprint > 0d) {
      // topSprint is in seconds. The preference and the statistics calls both keep the fraction
      // (7.4 becomes 7400).
      AppPreferences.setFloat(context, AppPreferences.fmProZerotohundred, topSprint.floatValue() * 1000.0f);
      // Now update statistics
      StatisticsService.assignBestDurationMs(Math.round(topSprint * 1000d));
      BusTripStatistics.getZeroToHundredChanged().post(Math.round(topSprint * 1000d));
    }
    // travelDistance is in kilometres and is stored in metres: 12.5 becomes 12500, which is also
    // posted as the rounded int 12500.
    if (travelDistance!=null && travelDistance > 0) {
      AppPreferences.setFloat(context, AppPreferences.journeyMetersTraveled, travelDistance.floatValue() * 1000.0f);
      // Now update statistics
      StatisticsService.assignJourneyMeters(travelDistance.floatValue() * 1000.0f);
      BusTripStatistics.getTotalDistance().post(Math.round(travelDistance.floatValue() * 1000f));
    }
    // travelTime is in minutes: 90 becomes 5,400,000 ms, and the journey start is posted as the
    // current time minus that span.
    if (travelTime!=null && travelTime > 0) {
      AppPreferences.setLong(context, AppPreferences.journeyTimerMilliseconds, travelTime * 60000l);
      StatisticsService.assignJourneyTimerMs(travelTime * 60000);
      BusTripStatistics.getJourneyStartTime().post(System.currentTimeMillis() - travelTime * 60000L);
    }
  }

  /**
   * Returns the value cast to type, or null when the value is null or of another class.
   */
  private static <T> T castIfInstance(Object value, Class<T> type) {
    return type.isInstance(value) ? type.cast(value) : null;
  }

  private static double roundToOneDecimal(double number){
    // pow is 10, so 7.44 becomes round(74.4) = 74 and then 7.4; dividing by a double keeps the
    // decimal.
    double pow = (int) Math.pow(10, 1);
    return Math.round(number*pow) / pow;
  }

  @Override
  public final void loadWithContext(Context context, StringResultCallback stringResultCallback) {
    Map<String, Object> statistics = new HashMap<>();
    // Reverses bindContext's units: milliseconds become seconds and metres become kilometres, each
    // rounded to one decimal (12345 m gives 12.3), and milliseconds become whole minutes by long
    // division (5,430,000 ms gives 90).
    statistics.put("topSprint", roundToOneDecimal(AppPreferences.getFloat(context, AppPreferences.fmProZerotohundred) / 1000.0));
    statistics.put("topSpeed", AppPreferences.getInt(context, AppPreferences.fmProHighestSpeed));
    statistics.put("travelDistance", roundToOneDecimal(AppPreferences.getFloat(context, AppPreferences.journeyMetersTraveled) / 1000.0));
    statistics.put("travelTime",  AppPreferences.getLong(context, AppPreferences.journeyTimerMilliseconds) / 60000l);
    // Replaces the whole statistics map, so any key not written above is dropped from it.
    this.user.put("statistics", statistics);
    this.saveUser(stringResultCallback, (ErrorListener) null);
  }

  @Override
  public final String getKey() {
    return this.user.getObjectId();
  }

  private void saveUser(StringResultCallback stringResultCallback, ErrorListener errorListener) {
    try {
      this.user.saveInBackground((SaveCallback) (e) -> {
        notifyResult(stringResultCallback, errorListener, e);
      });
    } catch (Exception e) {
      Exception e2 = e;
      Crashlytics.logException(e2);
      if (errorListener != null) {
        errorListener.onError(new ParseException(-1, e2.getMessage(), e2));
      }
    }

  }

  private static void notifyResult(StringResultCallback stringResultCallback, ErrorListener errorListener, ParseException e) {
    // The callback gets success, the ParseException code (0 on success) and the message or an
    // empty string; the error listener runs only on failure, after the callback.
    if (stringResultCallback != null) {
      stringResultCallback.callback(e == null, e!=null? e.getCode() : 0, (e!=null && e.getMessage()!=null) ? e.getMessage() : "");
    }

    if (e != null && errorListener != null) {
      errorListener.onError(e);
    }

  }

}
