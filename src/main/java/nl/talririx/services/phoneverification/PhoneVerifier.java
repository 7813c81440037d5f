/*
 * Sends a phone number and a language to the verification endpoint and passes the server's result
 * code to a callback. Each call runs the POST on this instance's single background thread, so
 * requests go out one at a time, and the reply is parsed in onPostExecute. The context and
 * dataStore fields must be set before the first call.
 */
package nl.talririx.services.phoneverification;

import android.content.Context;
import android.os.AsyncTask;

import be.landeto.touringmobilis.R;

import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.fmcore.network.WebserviceClient;

public class PhoneVerifier {

  protected Context context;
  protected WebserviceClient dataStore;
  private Executor executor = Executors.newSingleThreadExecutor();

  public final void verifyPhoneNumber(final String phoneNumber, final String language, final PhoneVerificationCallback callback) {
    new AsyncTask() {

      @Override protected final Object doInBackground(Object[] params) {
        return requestValidation();
      }

      @Override protected final void onPostExecute(Object input) {
        String result = (String) input;
        int r = -1;
        try {
          JSONObject jObj = new JSONObject(result);
          if (jObj.has("result")) r = jObj.getInt("result");
        } catch (Exception e) {
          // An unreadable response is reported as -1
        } finally {
          // Because this sits in finally, the callback is reached for every response, including a
          // null one from a failed request and one that cannot be parsed.
          if (callback!=null) callback.onResult(r);
        }
      }

      private String requestValidation() {
        try {
          JSONObject jobj = new JSONObject();
          jobj.put("phonenumber", phoneNumber);
          jobj.put("language", language);
          return dataStore.post(context.getString(R.string.url_phone_verification), jobj.toString(), "application/json");
        } catch (Exception e) {
          return null;
        }
      }

    }.executeOnExecutor(executor);
  }


}
