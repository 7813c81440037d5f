/*
 * Copies two optional string extras from a broadcast into the session, then always posts true on
 * the PDA bus, even when both extras are missing.
 */
package nl.talririx.receivers.colruyt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nl.talririx.models.bus.ColruytPdaBusProvider;
import nl.talririx.session.SessionStrings;

/**
 * Receives the logon info that the PDA app resends on request (see ColruytPDAService). The user id
 * becomes the session token and the language the session secret, then the PDA bus reports that the
 * PDA data is in.
 */
public final class ColruytPDABroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String userId = intent.getStringExtra("userId");
        // A missing extra leaves the stored session value as it was instead of clearing it.
        if (userId != null) {
            SessionStrings.setToken(userId);
        }
        String language = intent.getStringExtra("language");
        if (language != null) {
            SessionStrings.setSecret(language);
        }
        ColruytPdaBusProvider.getColruytPdaInitializedBus().post(true);
    }
}
