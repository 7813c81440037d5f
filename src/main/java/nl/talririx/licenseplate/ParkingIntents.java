/*
 * Builds the intent that opens the parking feature, choosing the activity and its action from the
 * build flavor, parking preferences and whether a parking OAuth token exists. Each returned intent
 * carries FLAG_ACTIVITY_NEW_TASK.
 */
package nl.talririx.licenseplate;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.controllers.activities.parking.Parking4411Activity;
import nl.talririx.controllers.activities.parking.onboarding.ParkingOnboardingActivity;
import nl.talririx.controllers.activities.parking.touring.Parking4411ActivityOld;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.services.parking.Parking4411Api;

public final class ParkingIntents {
   public static final ParkingIntents INSTANCE = new ParkingIntents();

   private ParkingIntents() {
   }

   /**
    * Same as a null action, so a logged-in user reaches the parking screen with no action set.
    */
   public static final Intent createIntent(Context context) {
      return createIntent(context, (String)null);
   }

   /**
    * A non-Talririx flavor always gets Parking4411ActivityOld. Otherwise disabled parking, a
    * missing OAuth token and the logged-in state each pick a screen, and the action argument is
    * used only in the logged-in case.
    */
   public static final Intent createIntent(Context context, String action) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intent intent;
      if(BuildFlavor.isTalririx()) {
         if(!AppPreferences.getBoolean(context, AppPreferences.parkingEnabled).booleanValue()) {
            intent = new Intent(context, Parking4411Activity.class);
            intent.setAction("OpenParkingDisabledFragment");
         } else if(Parking4411Api.INSTANCE.getOAuthToken(context) == null) {
            // The action depends on whether only Rotterdam parking is on and whether the matching
            // what's-new screen was entered: not yet entered gives whatsnew_rotterdam or
            // whatsnew_default, otherwise whatsnew_login. Example: rotterdamOnly true and the
            // Rotterdam flag false yields "whatsnew_rotterdam".
            intent = new Intent(context, ParkingOnboardingActivity.class);
            Boolean rotterdamOnly = AppPreferences.getBoolean(context, AppPreferences.parkingRotterdamOnly);
            Intrinsics.checkExpressionValueIsNotNull(rotterdamOnly, "AppPreferences.getBoolea…, PARKING_ROTTERDAM_ONLY)");
            String onboardingAction;
            if(rotterdamOnly.booleanValue()) {
               if(!AppPreferences.getBoolean(context, AppPreferences.parkingWhatsNewRotterdamEntered).booleanValue()) {
                  onboardingAction = "whatsnew_rotterdam";
               } else {
                  onboardingAction = "whatsnew_login";
               }
            } else if(!AppPreferences.getBoolean(context, AppPreferences.parkingWhatsNewEntered).booleanValue()) {
               onboardingAction = "whatsnew_default";
            } else {
               onboardingAction = "whatsnew_login";
            }

            intent.setAction(onboardingAction);
         } else {
            intent = new Intent(context, Parking4411Activity.class);
            intent.setAction(action);
         }
      } else {
         intent = new Intent(context, Parking4411ActivityOld.class);
      }

      // Starting an activity from a context that is not an activity needs this flag, so callers
      // may pass any context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      return intent;
   }
}
