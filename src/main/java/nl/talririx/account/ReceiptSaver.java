package nl.talririx.account;

import android.content.Context;

import be.landeto.touringmobilis.R;

import c.e.b.l;
import c.o;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

public final class ReceiptSaver {
   public static final ReceiptSaver INSTANCE = new ReceiptSaver();

   private ReceiptSaver() {
   }

   /**
    * Sends the token only when a Parse user is logged in. Otherwise nothing is sent and the
    * callback is never invoked.
    */
   public static final void saveReceipt(Context context, String token, c.e.a.b_2<? super Boolean, o> callback) {
      l.b(context, "context");
      l.b(token, "token");
      if(ParseUser.getCurrentUser() != null) {
         HashMap params = new HashMap();
         params.put("deviceType", "Android");
         ParseUser currentUser = ParseUser.getCurrentUser();
         l.a(currentUser, "ParseUser.getCurrentUser()");
         params.put("userId", currentUser.getObjectId());
         // Unlike validateSubscription, deviceId is put even when null.
         params.put("deviceId", ParseHelper.getDeviceId());
         params.put("productId", context.getString(R.string.iap_pro_account_id));
         params.put("receipt", token);
         ParseCloud.callFunctionInBackground("saveReceipt", (Map) params, (FunctionCallback)(new SaveReceiptCallback(callback, context)));
      }

   }
}
