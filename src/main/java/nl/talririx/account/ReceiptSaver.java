/*
 * Sends a purchase token to the "saveReceipt" cloud function with device type, current user id,
 * device id and Pro product id; SaveReceiptCallback applies the reply. Without a logged-in Parse
 * user nothing is sent and the callback is never invoked.
 */
package nl.talririx.account;

import android.content.Context;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

public final class ReceiptSaver {
   public static final ReceiptSaver INSTANCE = new ReceiptSaver();

   private ReceiptSaver() {
   }

   public static final void saveReceipt(Context context, String token, kotlin.jvm.functions.Function1<? super Boolean, Unit> callback) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(token, "token");
      if(ParseUser.getCurrentUser() != null) {
         HashMap params = new HashMap();
         params.put("deviceType", "Android");
         ParseUser currentUser = ParseUser.getCurrentUser();
         Intrinsics.checkExpressionValueIsNotNull(currentUser, "ParseUser.getCurrentUser()");
         params.put("userId", currentUser.getObjectId());
         // Before ParseHelper.initialize this can be null, and null is then sent as the device id.
         params.put("deviceId", ParseHelper.getDeviceId());
         params.put("productId", context.getString(R.string.iap_pro_account_id));
         params.put("receipt", token);
         ParseCloud.callFunctionInBackground("saveReceipt", (Map) params, (FunctionCallback)(new SaveReceiptCallback(callback, context)));
      }

   }
}
