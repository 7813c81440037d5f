/*
 * Handles the reply to a partner Facebook login request. On success it reads the Url field,
 * appends it to the accounts web base URL from resources and opens a web view activity for result.
 * The caller's callback is not answered here but stored in the service's pendingCallback. A status
 * reply answers the callback, when one was given, with false and the response code, and clears
 * pendingCallback.
 */
package nl.talririx.managers.account;

import android.app.Activity;
import android.content.Intent;

import be.landeto.touringmobilis.R;

import nl.talririx.request.action.ResultCallback;
import nl.talririx.widget.json.JsonListener;
import nl.talririx.controllers.activities.webview.touring.TouringFacebookWebViewActivity_;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookLoginJsonListener implements JsonListener {
    final PartnerAccountService accountManager;
    final Activity activity;
    final ResultCallback callback;

    FacebookLoginJsonListener(PartnerAccountService accountManager, Activity activity, ResultCallback callback) {
        this.accountManager = accountManager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onJsonReceived(JSONObject result) {
        String url = null;
        try {
            url = result.getString("Url");
        } catch (JSONException e) {
            new StringBuilder("Error getting url from result: ").append(e);
        }

        url = this.activity.getString(R.string.url_accounts_web).concat(String.valueOf(url));

        Intent intent = TouringFacebookWebViewActivity_.builder(this.activity).url(url).get();
        // 8736 is the request code that the activity result will carry.
        this.activity.startActivityForResult(intent, 8736);

        accountManager.pendingCallback = this.callback;
    }

    @Override
    public final void onJsonReceivedWithStatus(JSONObject result, int responseCode) {
        if (this.callback != null) {
            this.callback.callback(false, responseCode);
        }
        accountManager.pendingCallback = (ResultCallback)null;
    }
}
