/*
 * Completes the receipt upload started by ReceiptSaver: an error is logged and reported as false,
 * while success clears the stored unused Pro token, applies the returned map to ProStatus and
 * reports true.
 */
package nl.talririx.account;

import android.content.Context;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.Map;

import nl.talririx.util.AppPreferences;
import nl.talririx.util.ProStatus;

final class SaveReceiptCallback<T> implements FunctionCallback {
   final kotlin.jvm.functions.Function1 callback;
   final Context context;

   @Override
   public final void done(Object result, ParseException e) {
      Map resultMap = (Map) result;
      kotlin.jvm.functions.Function1 resultCallback;
      if(e != null) {
         ParseHelper.logParseError(e, "saveReceipt");
         resultCallback = this.callback;
         if(resultCallback != null) {
            resultCallback.invoke(Boolean.FALSE);
         }

      } else {
         // Cleared only after the server accepted the receipt; on error the token stays stored.
         AppPreferences.setString(this.context, AppPreferences.unusedProToken, (String)null);
         ProStatus.applyValidationResult(this.context, resultMap);
         resultCallback = this.callback;
         if(resultCallback != null) {
            resultCallback.invoke(Boolean.TRUE);
         }

      }
   }

   SaveReceiptCallback(kotlin.jvm.functions.Function1 callback, Context context) {
      this.callback = callback;
      this.context = context;
   }
}
