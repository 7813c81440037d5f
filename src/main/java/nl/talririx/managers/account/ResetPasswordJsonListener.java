/*
 * Answers a password-reset request. A plain reply means success with code 0; a reply with a status
 * means failure, and the caller receives that status code unchanged.
 */
package nl.talririx.managers.account;

import nl.talririx.request.action.ResultCallback;
import nl.talririx.widget.json.JsonListener;

import org.json.JSONObject;

final class ResetPasswordJsonListener implements JsonListener {
    final PartnerAccountService accountManager;
    final ResultCallback callback;

    ResetPasswordJsonListener(PartnerAccountService accountManager, ResultCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    public final void onJsonReceived(JSONObject result) {
        this.callback.callback(true, 0);
    }

    @Override
    public final void onJsonReceivedWithStatus(JSONObject result, int responseCode) {
        this.callback.callback(false, responseCode);
        new StringBuilder("Reset password error result: ").append(result);
    }
}
