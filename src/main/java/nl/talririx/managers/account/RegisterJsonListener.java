/*
 * Handles the reply to a partner registration. A non-null success reply immediately signs in with
 * the email and password from the registration request. It hands over the caller's callback, so
 * the caller receives the sign-in outcome; a null reply reports 201. The registration event is
 * logged in both cases. A status reply reports 101 when its text contains emailalreadytaken in any
 * letter case, otherwise 201.
 */
package nl.talririx.managers.account;

import nl.talririx.request.action.ResultCallback;
import nl.talririx.widget.json.JsonListener;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.data.profile.RegistrationRequest;

import org.json.JSONObject;

final class RegisterJsonListener implements JsonListener {
    final PartnerAccountService accountManager;
    final RegistrationRequest request;
    final ResultCallback callback;

    RegisterJsonListener(PartnerAccountService accountManager, RegistrationRequest request, ResultCallback callback) {
        this.accountManager = accountManager;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onJsonReceived(JSONObject result) {
        new StringBuilder("Acme register success result: ").append(result);

        if (result != null) {
            accountManager.requestSignIn(this.request.email, this.request.password, this.callback);
        } else {
            this.callback.callback(false, 201);
        }
        AnalyticsKt.logEvent("account - registreren");
    }

    @Override
    public final void onJsonReceivedWithStatus(JSONObject result, int responseCode) {
        new StringBuilder("Acme register error result: ").append(result).append(", responseCode: ").append(responseCode);
        if (result != null && result.toString().toLowerCase().contains("emailalreadytaken")) {
            this.callback.callback(false, 101);
        } else {
            this.callback.callback(false, 201);
        }
    }
}
