/*
 * Undoes RegisterResendAction: it unregisters the service's receiver, cancels the resend timer if
 * one is set, and clears the field.
 */
package nl.talririx.services.colruyt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.Timer;

final class UnregisterResendAction extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
        this.service.unregisterReceiver(ColruytPDAService.access$getResendReceiver$p(this.service));
        Timer resendTimer = ColruytPDAService.access$getResendTimer$p(this.service);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // A cancelled Timer can't be scheduled again, so the field is cleared and the next
        // registration creates a new one.
        ColruytPDAService.access$setResendTimer$p(this.service, null);
        return Unit.INSTANCE;
    }

    final ColruytPDAService service;

    UnregisterResendAction(ColruytPDAService service) {
        super(0);
        this.service = service;
    }
}
