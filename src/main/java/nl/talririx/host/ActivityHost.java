/*
 * Host contract whose login, sign-in, account, endpoint and action calls report a success flag and
 * error code through ResultCallback. handleResponse instead delivers an ItemInfo through
 * ResponseCallback. The host also forwards activity results and exposes release and the current
 * item.
 */
package nl.talririx.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import nl.talririx.request.action.ResultCallback;
import nl.talririx.request.result.ResponseCallback;

public interface ActivityHost {

    void release();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void startAction(Activity context, ResultCallback callback);

    void sendRequest(String endpoint, String body, Bundle params, ResultCallback callback);

    void sendLogin(String username, String password, String token, ResultCallback callback);

    void requestSignIn(String username, String email, ResultCallback callback);

    void requestAccount(String email, ResultCallback callback);

    void executeAction(ResultCallback callback);

    void handleResponse(ResponseCallback callback);

    ItemInfo getItem();

}
