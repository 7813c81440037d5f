package nl.talririx.services.colruyt;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.util.TimerTask;

/**
 * Runs on the Timer thread every ten seconds and broadcasts a request to resend the logon info.
 */
public final class ResendTimerTask extends TimerTask {
    final RegisterResendAction action;

    ResendTimerTask(RegisterResendAction action) {
        super();
        this.action = action;
    }

    @Override
    public final void run() {
        // Asks the PDA app to resend the logon info to the action registered by this service.
        Context context = this.action.service;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent("acme.android.action.RESEND_LOGON_INFO");
        // Must stay equal to the action in RegisterResendAction's filter, so the reply reaches
        // resendReceiver.
        intent.putExtra("resendIntent", "be.example.getuserinfo.RESEND_LOGON_INFO");
        context.sendBroadcast(intent);
    }
}
