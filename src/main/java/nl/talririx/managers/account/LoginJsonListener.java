/*
 * Handles the reply to a partner email login. A non-empty access token creates a
 * PartnerUserProfile, stores it on the service and starts handleResponse. The callback then
 * reports success with code 0 at once, without waiting for the profile load. updateLanguage and
 * release run only when that load reports a signed-in user. A missing or empty token reports 201.
 */
package nl.talririx.managers.account;

import android.text.TextUtils;

import nl.talririx.host.ItemInfo;
import nl.talririx.request.action.ResultCallback;
import nl.talririx.widget.json.JsonListener;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.data.profile.PartnerUserProfile;

import org.json.JSONObject;

final class LoginJsonListener implements JsonListener {
    final PartnerAccountService accountManager;
    final ResultCallback callback;

    LoginJsonListener(PartnerAccountService accountManager, ResultCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    public final void onJsonReceived(JSONObject result) {
        String token = PartnerAccountService.parseAccessToken(result);

        if (!TextUtils.isEmpty(token)) {
            accountManager.user = PartnerUserProfile.loadFor(token, accountManager);
            accountManager.handleResponse((isLoggedIn, user) -> onUserLoaded(isLoggedIn, user));
            this.callback.callback(true, 0);
            AnalyticsKt.logEvent("account - inloggen");
        } else {
            this.callback.callback(false, 201);
        }
    }

    private void onUserLoaded(boolean isLoggedIn, ItemInfo user) {
        if (isLoggedIn) {
            accountManager.updateLanguage();
            accountManager.release();
        }
    }

    @Override
    public final void onJsonReceivedWithStatus(JSONObject result, int responseCode) {
        // The response code is not passed on, so every status reply maps to 201.
        this.callback.callback(false, 201);
        new StringBuilder("Acme login error result: ").append(result);
    }
}
