/*
 * Static account helpers on top of ParseHelper: reading optional JSON strings, logging out and
 * wiping local sign-in and subscription state, keeping the Facebook-login flag in app preferences,
 * parsing day-month-year dates in UTC, and turning a LoginResult into an error dialog plus a
 * report log line. The flag is written by setFacebookLogin and read by isFacebookLogin, and logOut
 * reads it before clearing it. Every method takes what it needs as arguments; the class keeps no
 * state.
 */
package nl.talririx.account;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import be.landeto.touringmobilis.R;

import com.parse.ParseUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.dialogs.information.InformationDialog;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.ProStatus;
import nl.talririx.logging.ReportLogger;
import nl.talririx.models.types.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager extends ParseHelper {
   /**
    * Returns null rather than throwing when the object is null, the key is absent or getString
    * fails, so callers can assign profile fields directly and test for null.
    */
   static String getStringOrNull(JSONObject object, String key) {
      String value;
      if(object != null && object.has(key)) {
         try {
            value = object.getString(key);
         } catch (JSONException e) {
            StringBuilder message = new StringBuilder("Key ");
            message.append(key);
            message.append(" not available.");
            return null;
         }

         return value;
      } else {
         return null;
      }
   }

   public static void logOut(Context context) {
      ParseUser.logOut();
      // The Facebook flag must be read before setFacebookLogin(false) below clears it; in the
      // reverse order the plain sign-out event would always be logged.
      String event;
      if(isFacebookLogin(context)) {
         event = "account - uitloggen facebook";
      } else {
         event = "account - uitloggen";
      }

      AnalyticsKt.logEvent(event);
      // Clearing the flag also blanks the stored Facebook id, and the two ProStatus calls drop the
      // subscription flags and expiry, so no Pro state of this account stays on the device.
      setFacebookLogin(context, false);
      ProStatus.setSubscriptionFlags(context, false, false);
      ProStatus.setExpirationDate(context, (Date)null);
   }

   public static boolean isFacebookLogin(Context context) {
      return AppPreferences.getBoolean(context, AppPreferences.fmProIsFacebookLogin).booleanValue();
   }

   public static void setFacebookLogin(Context context, boolean facebookLogin) {
      AppPreferences.setBoolean(context, AppPreferences.fmProIsFacebookLogin, Boolean.valueOf(facebookLogin));
      // Only a false value wipes the stored Facebook id; setting true leaves the id for
      // FacebookProfileCallback to overwrite.
      if(!facebookLogin) {
         AppPreferences.setString(context, AppPreferences.fmProFacebookId, "");
      }

   }

   /**
    * SimpleDateFormat is not thread-safe, so a new instance per call avoids sharing one; UTC makes
    * a dd-MM-yyyy string parse to midnight UTC of that day, whatever the device zone.
    */
   public static SimpleDateFormat createDateFormat() {
      SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      return format;
   }

   /**
    * Null or empty input gives null without parsing; a slash-separated string fails the dash
    * pattern and is retried with slashes, and anything matching neither yields null rather than an
    * exception.
    */
   public static Date parseDate(String value) {
      if(TextUtils.isEmpty(value)) {
         return null;
      }

      try {
         return createDateFormat().parse(value);
      } catch (ParseException e) {
         // Fall back to the slash-separated format
         try {
            SimpleDateFormat slashFormat = new SimpleDateFormat("dd/MM/yyyy");
            slashFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return slashFormat.parse(value);
         } catch (ParseException e2) {
            return null;
         }
      }
   }

   /**
    * RESULT_OK and any other value without a case show no dialog but still reach the report line
    * at the end.
    */
   public static void showAccountError(Context context, LoginResult result) {
      // These four failures share the generic message, so only the report line below tells them
      // apart.
      switch(result) {
      case ERROR_VALIDATE_SUBSCRIPTION:
      case ERROR_LINK_USER:
      case ERROR_OTHER:
      case ERROR_USER_SUSPENDED:
         new InformationDialog(context, R.string.oops, R.string.error_parse_other, Integer.valueOf(R.string.action_close)).show();
         break;
      case ERROR_PARSE_REGISTER_FAILED:
         new InformationDialog(context, R.string.oops, R.string.error_parse_register, Integer.valueOf(R.string.action_close)).show();
         break;
      case ERROR_PARSE_LOGIN_FAILED:
         new InformationDialog(context, R.string.oops, R.string.error_parse_login, Integer.valueOf(R.string.action_close)).show();
         new TextInputDialogBuilder(context).setTitle(R.string.oops)
               .setMessage(R.string.error_parse_login)
               .setPositiveButton(R.string.action_back, (dialog, which) -> cancelDialog(dialog, which)).show();
         break;
      case ERROR_PARSE_LOGIN_WRONG:
         new InformationDialog(context, R.string.login_failed, R.string.error_parse_login, Integer.valueOf(R.string.action_close)).show();
         break;
      // Both cases show the same text, so the dialog reads the same whether the account exists or
      // not.
      case ERROR_UNKNOWN_USER:
      case ERROR_WRONG_PASSWORD:
         new InformationDialog(context, R.string.oops, R.string.error_wrong_password, Integer.valueOf(R.string.action_close)).show();
         break;
      case ERROR_USERNAME_TAKEN:
         new InformationDialog(context, R.string.oops, R.string.error_username_taken, Integer.valueOf(R.string.action_close)).show();
         break;
      case ERROR_FACEBOOK_LOGIN_FAILED:
         new InformationDialog(context, R.string.oops, R.string.error_facebook_login, Integer.valueOf(R.string.action_close)).show();
         break;
      case ERROR_FACEBOOK_REGISTER_FAILED:
         new InformationDialog(context, R.string.oops, R.string.error_facebook_register, Integer.valueOf(R.string.action_close)).show();
         break;
      case ERROR_INVALID_PASSWORD:
         new InformationDialog(context, R.string.oops, R.string.error_invalid_password, Integer.valueOf(R.string.action_close)).show();
         break;
      case ERROR_INVALID_EMAIL:
         new InformationDialog(context, R.string.oops, R.string.error_invalid_email, Integer.valueOf(R.string.action_close)).show();
         break;
      case ERROR_EMAIL_IN_USE:
         new InformationDialog(context, R.string.oops, R.string.error_email_in_use_title, Integer.valueOf(R.string.action_close)).show();
         break;
      case ERROR_EMAIL_EMPTY:
         new InformationDialog(context, R.string.oops, R.string.error_email_empty, Integer.valueOf(R.string.action_close)).show();
         break;
      case ERROR_FUTURE_BIRTH_DATE:
         new InformationDialog(context, R.string.oops, R.string.error_future_date, Integer.valueOf(R.string.action_close)).show();
         break;
      default:
         break;
      }

      // Runs for every result and logs the enum name through its toString.
      StringBuilder report = new StringBuilder("[ACCOOUNT ERROR] ");
      report.append(result);
      ReportLogger.getLogger().info(report.toString());
   }

   /**
    * Cancels rather than dismisses, so a cancel listener on the dialog fires.
    */
   private static void cancelDialog(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
