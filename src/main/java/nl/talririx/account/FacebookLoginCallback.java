/*
 * Handles the result of a Parse login through Facebook. On success it marks the session as a
 * Facebook login, starts an asynchronous Graph "me" request whose reply FacebookProfileCallback
 * merges into the Parse user, logs an analytics event and reports RESULT_OK. On failure it logs
 * the Parse error and reports a Facebook failure result; with a null listener results are dropped.
 */
package nl.talririx.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.types.LoginResult;
import nl.talririx.request.action.AccountActionListener;

public final class FacebookLoginCallback implements LogInCallback {
   final Activity activity;
   /**
    * Chooses between the login and register events and failure results; the only constructor sets
    * it to false.
    */
   final boolean isLogin;
   final AccountActionListener listener;

   public FacebookLoginCallback(Activity activity, AccountActionListener listener) {
      this.activity = activity;
      this.isLogin = false;
      this.listener = listener;
   }

   @Override
   public final void done(ParseUser user, ParseException e) {
      // A null user without an exception counts as failure, and logParseError then logs its
      // "ParseException is null" line.
      if(e == null && user != null) {
         AccountManager.setFacebookLogin(this.activity, true);
         // The profile callback gets the application context because the Graph request completes
         // after this method returns.
         Context appContext = this.activity.getApplicationContext();
         GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookProfileCallback(appContext));
         Bundle parameters = new Bundle();
         // FacebookProfileCallback reads each of these fields by name.
         parameters.putString("fields", "id,first_name,last_name,birthday,gender,email");
         request.setParameters(parameters);
         // Runs in the background, so RESULT_OK below is reported before the profile is saved.
         request.executeAsync();
         String event;
         if(this.isLogin) {
            event = "account - inloggen facebook";
         } else {
            event = "account - registreren facebook";
         }

         AnalyticsKt.logEvent(event);
         if(this.listener != null) {
            this.listener.onAccountActionResult(LoginResult.RESULT_OK);
         }
      } else {
         ParseHelper.logParseError(e, "ParseFacebookUtils.logIn");
         AccountActionListener resultListener;
         if(this.isLogin) {
            resultListener = this.listener;
            if(resultListener == null) {
               return;
            }

            resultListener.onAccountActionResult(LoginResult.ERROR_FACEBOOK_LOGIN_FAILED);
            return;
         }

         resultListener = this.listener;
         if(resultListener == null) {
            return;
         }

         resultListener.onAccountActionResult(LoginResult.ERROR_FACEBOOK_REGISTER_FAILED);
      }

   }
}
