/*
 * Merges the Facebook profile from the Graph "me" request into the current Parse user. Each field
 * is read with AccountManager.getStringOrNull into a UserProfile, copied onto the user only where
 * the user has no value yet, and the user is saved in the background. The Facebook id is kept in
 * app preferences. Without a logged-in Parse user nothing is changed.
 */
package nl.talririx.account;

import android.content.Context;
import android.util.Patterns;

import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import nl.talririx.util.AppPreferences;
import nl.talririx.models.data.profile.UserProfile;

import org.json.JSONObject;

final class FacebookProfileCallback implements GraphJSONObjectCallback {
   final Context context;

   FacebookProfileCallback(Context context) {
      this.context = context;
   }

   @Override
   public final void onCompleted(JSONObject object, GraphResponse response) {
      // A null object leaves every profile field null, so no user field is touched.
      UserProfile profile = new UserProfile();
      String email = AccountManager.getStringOrNull(object, "email");
      if(email != null) {
         // Lowercased before it can become the username below.
         profile.email = email.toLowerCase();
      }

      profile.firstName = AccountManager.getStringOrNull(object, "first_name");
      profile.lastName = AccountManager.getStringOrNull(object, "last_name");
      profile.gender = AccountManager.getStringOrNull(object, "gender");
      profile.birthday = AccountManager.getStringOrNull(object, "birthday");
      profile.facebookId = AccountManager.getStringOrNull(object, "id");
      ParseUser currentUser = ParseUser.getCurrentUser();
      if(currentUser != null) {
         // Only fill in values the user does not have yet
         if(profile.firstName != null && currentUser.getString("firstName") == null) {
            currentUser.put("firstName", profile.firstName);
         }

         if(profile.lastName != null && currentUser.getString("lastName") == null) {
            currentUser.put("lastName", profile.lastName);
         }

         // getInt returns 0 for a missing value, so 0 counts as unset and a nonzero gender already
         // on the user is kept; gender and birthday go through UserProfile conversions first.
         if(profile.getGenderCode() != null && currentUser.getInt("gender") == 0) {
            currentUser.put("gender", profile.getGenderCode());
         }

         if(profile.getBirthDate() != null && currentUser.getDate("birthday") == null) {
            currentUser.put("birthday", profile.getBirthDate());
         }

         // The username becomes the Facebook email only when the current username does not match
         // the email pattern, so a user who signed up with an address keeps it.
         if(profile.email != null && !Patterns.EMAIL_ADDRESS.matcher(currentUser.getUsername()).matches()) {
            currentUser.setUsername(profile.email);
         }

         if(profile.facebookId != null) {
            AppPreferences.setString(this.context, AppPreferences.fmProFacebookId, profile.facebookId);
         }

         // Save errors go to logSaveError; nothing is retried here.
         currentUser.saveInBackground((SaveCallback) e -> logSaveError(e));
      }

   }

   private static void logSaveError(ParseException e) {
      StringBuilder message;
      if(e != null) {
         message = new StringBuilder("Error saving Facebook data: ");
         message.append(e);
      }

   }
}
