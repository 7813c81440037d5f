/*
 * Handles the result of the subscription check for the account screen. On a ParseException with
 * code 209 it logs the account out, finishes the activity and opens LoginActivity. A success, or
 * an error with any other code, changes nothing.
 */
package nl.talririx.controllers.activities.account;

import android.content.Context;
import android.content.Intent;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import nl.talririx.controllers.activities.login.LoginActivity;
import nl.talririx.account.AccountManager;

final class LogoutCallback<T> implements FunctionCallback<Object> {
  final AccountActivity activity;

      @Override
      public final void done(Object object, ParseException e) {
         if (e != null) {
            if (e.getCode() == 209) {
               AccountManager.logOut((Context) activity);
               activity.finish();
               activity.startActivity(new Intent((Context) activity, LoginActivity.class));
            }
         }
      }

  LogoutCallback(AccountActivity activity) {
    this.activity = activity;
  }
}
