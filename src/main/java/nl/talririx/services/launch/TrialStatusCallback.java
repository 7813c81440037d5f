/*
 * Receives the Parse subscription validation result requested by FmProLaunchTask.syncTrialStatus
 * and stores it for the task's context.
 */
package nl.talririx.services.launch;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.Date;
import java.util.Map;

import nl.talririx.util.AppPreferences;
import nl.talririx.util.ProStatus;

final class TrialStatusCallback<T> implements FunctionCallback<Map<String, Object>> {
    final FmProLaunchTask owner;

    @Override
    public final void done(Map<String, Object> response, ParseException ex) {
        // Nothing is stored when an error is reported. A missing trial or expireDate entry leaves
        // that stored value unchanged, and the expiry is saved as the milliseconds returned by
        // Date.getTime.
        if (ex == null) {
            Boolean trial = (Boolean) response.get("trial");
            Date date = (Date) response.get("expireDate");
            if (trial != null) {
                ProStatus.setProAccount(owner.context, trial);
            }
            if (date != null) {
                AppPreferences.setLong(owner.context, AppPreferences.fmProExpireDate, date.getTime());
            }
        }
    }

    TrialStatusCallback(FmProLaunchTask owner) {
        this.owner = owner;
    }
}
