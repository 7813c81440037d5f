/*
 * Sets up the Parse SDK and keeps the application context and device id that the other account
 * helpers reuse. It runs the cloud subscription check and stores its outcome through ProStatus,
 * and it logs Parse errors to analytics and the report logger. initialize has to run first, since
 * validateSubscription reads appContext directly. getDeviceId fills the id in lazily while it is
 * null and a context is known.
 */
package nl.talririx.account;

import android.content.Context;
import android.text.TextUtils;

import be.landeto.touringmobilis.R;

import com.parse.FunctionCallback;
import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

import nl.talririx.fmcore.util.XorBase64Codec;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.DeviceIdentifiers;
import nl.talririx.util.ProStatus;
import nl.talririx.logging.ReportLogger;

public class ParseHelper {
   /**
    * Set by initialize and shared by the static methods; holding the application context keeps no
    * activity alive.
    */
   private static Context appContext;
   private static String deviceId;

   public static void initialize(Context context) {
      Parse.Configuration.Builder builder = new Parse.Configuration.Builder(context);
      builder.applicationId(XorBase64Codec.decodeStringResource(context, R.string.key_parse_application_id_prod));
      builder.server(context.getString(R.string.url_parse_prod));
      builder.clientKey("");
      Parse.initialize(builder.build());
      deviceId = DeviceIdentifiers.getDeviceId(context);
      Context applicationContext = context.getApplicationContext();
      appContext = applicationContext;
   }

   /**
    * With no Pro product id configured the callback gets done(null, null) at once, with no cloud
    * call and ProStatus untouched; otherwise the product id, plus the device id and user object id
    * when known, go to the "validateSubscription" cloud function.
    */
   public static void validateSubscription(FunctionCallback<Map<String, Object>> callback) {
      if(TextUtils.isEmpty(appContext.getString(R.string.iap_pro_account_id))) {
         callback.done(null, null);
      } else {
         HashMap params = new HashMap();
         if(getDeviceId() != null) {
            params.put("deviceId", getDeviceId());
         }

         params.put("productId", appContext.getString(R.string.iap_pro_account_id));
         ParseUser currentUser = ParseUser.getCurrentUser();
         if(currentUser != null && currentUser.getObjectId() != null) {
            params.put("userId", currentUser.getObjectId());
         }

         // Routed through handleSubscriptionResult so ProStatus is updated before the caller's
         // callback runs.
         ParseCloud.callFunctionInBackground("validateSubscription", params,
               (FunctionCallback<Map>) (result, e) -> handleSubscriptionResult(callback, result, e));
      }
   }

   /**
    * On success the server map is applied and the check time stored; on error Pro state is cleared
    * and stamped only when isSystemErrorCode is false. Example: message "9002" parses as a number
    * other than 9000/9001, so the subscription is cleared; "9000" or a non-numeric message leaves
    * it as it was. The callback receives both result and exception.
    */
   private static void handleSubscriptionResult(FunctionCallback callback, Map result, ParseException e) {
      if(e != null) {
         logParseError(e, "validateSubscription");
         if(!isSystemErrorCode(e.getMessage())) {
            ProStatus.updateSubscription(appContext, false, false, null);
            ProStatus.setLastValidated(appContext, System.currentTimeMillis());
         }

         // 209: invalid session token
         if(e.getCode() == 209) {
            ParseUser.logOutInBackground();
         }
      } else {
         ProStatus.applyValidationResult(appContext, result);
         ProStatus.setLastValidated(appContext, System.currentTimeMillis());
      }

      // A null callback is allowed on this path.
      if(callback != null) {
         callback.done(result, e);
      }

   }

   /**
    * Each path writes one "[PARSE ERROR] [source] ..." line to the report logger; only a non-null
    * message other than "9004" also sends a "Parse Error" analytics event with code and message.
    */
   public static void logParseError(ParseException e, String source) {
      StringBuilder message;
      // An exception with a null message takes the same path as a null exception, so its report
      // line says "ParseException is null".
      if(e != null && e.getMessage() != null) {
         if("9004".equals(e.getMessage())) {
            message = new StringBuilder("[");
            message.append(source);
            message.append("] Other not found");
            StringBuilder report = new StringBuilder("[PARSE ERROR] [");
            report.append(source);
            report.append("] ");
            report.append(e.getMessage());
            ReportLogger.getLogger().info(report.toString());
         } else {
            HashMap eventParams = new HashMap();
            eventParams.put("Error code", "" + e.getCode());
            eventParams.put("Error message", e.getMessage());
            AnalyticsKt.logEventWithMap("Parse Error", eventParams);
            String description;
            if("9000".equals(e.getMessage())) {
               description = "System error";
            } else if("9001".equals(e.getMessage())) {
               description = "Invalid parameters";
            } else if("9002".equals(e.getMessage())) {
               description = "User not found";
            } else if("9003".equals(e.getMessage())) {
               description = "Device not found";
            } else {
               description = e.getMessage();
            }

            StringBuilder details = new StringBuilder("[");
            details.append(source);
            details.append("] Error code: ");
            details.append(e.getCode());
            details.append(", Error message: ");
            details.append(description);
            details.append(", Cause: ");
            details.append(e.getCause());
            StringBuilder report = new StringBuilder("[PARSE ERROR] [");
            report.append(source);
            report.append("] ");
            report.append(e.getMessage());
            ReportLogger.getLogger().info(report.toString());
         }
      } else {
         message = new StringBuilder("[");
         message.append(source);
         message.append("] ParseException is null.");
         StringBuilder report = new StringBuilder("[PARSE ERROR] [");
         report.append(source);
         report.append("] ParseException is null.");
         ReportLogger.getLogger().info(report.toString());
      }

   }

   // True for a missing message, codes 9000/9001 or a non-numeric message.
   private static boolean isSystemErrorCode(String message) {
      if(message == null) {
         return true;
      }

      if(!message.equals("9000") && !message.equals("9001")) {
         try {
            Integer.parseInt(message);
            return false;
         } catch (NumberFormatException e) {
            return true;
         }
      }

      return true;
   }

   /**
    * Returns the id cached by initialize; while it is null and a context exists, each call retries
    * the lookup, and before initialize it returns null.
    */
   public static String getDeviceId() {
      if(deviceId == null && appContext != null) {
         deviceId = DeviceIdentifiers.getDeviceId(appContext);
      }

      return deviceId;
   }
}
