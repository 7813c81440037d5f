/*
 * Turns the reply of a password-reset cloud call into an EmailResult: RESULT_OK on success,
 * ERROR_UNKNOWN_EMAIL when the error message is "9002", ERROR_OTHER for any other error. A null
 * listener drops the result, but errors are still logged.
 */
package nl.talririx.account;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import nl.talririx.models.types.EmailResult;
import nl.talririx.request.result.PasswordResetListener;

public final class ResetPasswordCallback implements FunctionCallback<Object> {
   final PasswordResetListener listener;

   public ResetPasswordCallback(PasswordResetListener listener) {
      this.listener = listener;
   }

   @Override
   public final void done(Object result, ParseException e) {
      if(e == null) {
         if(this.listener != null) {
            this.listener.onResetPasswordResult(EmailResult.RESULT_OK);
         }
      } else {
         ParseHelper.logParseError(e, "resetPassword");
         if("9002".equals(e.getMessage())) {
            if(this.listener != null) {
               this.listener.onResetPasswordResult(EmailResult.ERROR_UNKNOWN_EMAIL);
            }
         } else if(this.listener != null) {
            this.listener.onResetPasswordResult(EmailResult.ERROR_OTHER);
         }
      }

   }
}
