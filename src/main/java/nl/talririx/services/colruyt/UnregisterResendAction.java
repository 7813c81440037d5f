package nl.talririx.services.colruyt;

import android.content.BroadcastReceiver;

import c.e.a.a_2;
import c.e.b.m;
import c.o;

import java.util.Timer;

/**
 * Reverses RegisterResendAction: unregisters the receiver, then cancels the timer and clears the
 * field.
 */
final class UnregisterResendAction extends m implements a_2 {
    @Override
    public final Object invoke() {
        this.service.unregisterReceiver((BroadcastReceiver)ColruytPDAService.access$getResendReceiver$p(this.service));
        Timer resendTimer = ColruytPDAService.access$getResendTimer$p(this.service);
        // Null if registration stopped before the timer was stored.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // A cancelled Timer cannot be reused, so the field is cleared.
        ColruytPDAService.access$setResendTimer$p(this.service, null);
        return o.a;
    }

    final ColruytPDAService service;

    UnregisterResendAction(ColruytPDAService service) {
        super(0);
        this.service = service;
    }
}
