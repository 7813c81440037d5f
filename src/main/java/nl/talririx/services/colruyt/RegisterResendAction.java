/*
 * Sets up the service's resend loop. It registers the service's receiver for the resend action and
 * starts a Timer whose ResendTimerTask broadcasts a resend request. It then stores that timer on
 * the service so UnregisterResendAction can cancel it.
 */
package nl.talririx.services.colruyt;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.Timer;

final class RegisterResendAction extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
        BroadcastReceiver receiver = ColruytPDAService.access$getResendReceiver$p(this.service);
        IntentFilter filter = new IntentFilter();
        filter.addAction("be.example.getuserinfo.RESEND_LOGON_INFO");
        this.service.registerReceiver(receiver, filter);
        Timer timer = new Timer();
        // At a fixed rate, the first broadcast goes out 10,000 ms after registration and then one
        // every 10,000 ms.
        timer.scheduleAtFixedRate(new ResendTimerTask(this), 10000L, 10000L);
        ColruytPDAService.access$setResendTimer$p(this.service, timer);
        return Unit.INSTANCE;
    }

    final ColruytPDAService service;

    RegisterResendAction(ColruytPDAService service) {
        super(0);
        this.service = service;
    }
}
