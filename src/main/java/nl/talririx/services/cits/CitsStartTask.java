/*
 * Polling task scheduled every five seconds by CitsService.startTimer. It starts CITS once the
 * service is allowed and the phone state permission is present.
 */
package nl.talririx.services.cits;

import kotlin.collections.ArraysKt;

import java.util.TimerTask;

import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.util.RegistrationManager;

public final class CitsStartTask extends TimerTask {

    final CitsService outer;

    @Override
    public final void run() {

        if (CitsService.isCitsServiceAllowed(outer) && CitsService.hasPhoneStatePermission()) {
            CitsService.checkPermissionsAndRequest(outer);
            outer.startCits();
            // Cancelling itself stops further ticks. When the checks fail, the task returns
            // normally and tries again on the next tick.
            this.cancel();
            return;
        }
        CitsService.getTag();
        (new StringBuilder("The CITS service can't be started yet; FCD allowed yet: ")).append(RegistrationManager.isSessionActive()).append(", country supported (").append(SessionSettings.getMode()).append("): ").append(ArraysKt.contains(CitsService.getAllowedCountries(), Integer.valueOf(SessionSettings.getMode())));

    }

    CitsStartTask(CitsService outer) {
        super();
        this.outer = outer;
    }

}
