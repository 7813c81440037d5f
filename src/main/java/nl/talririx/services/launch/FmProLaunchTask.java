/*
 * Checks the pro subscription when executed. execute runs a SubscriptionCheckAction on a
 * background thread through Anko's doAsync, and that action calls back into the two static methods
 * here. syncTrialStatus asks the Parse backend to validate the subscription and lets
 * TrialStatusCallback store the reply. updateSubscriptionState reads the expiry time from
 * ProStatus and sets the ProStatus reminder mode. Both methods use only the context held by the
 * task, which the static factory builds through FmProLaunchTaskSingleton.
 */
package nl.talririx.services.launch;

import android.content.Context;

import com.parse.FunctionCallback;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.util.ProStatus;
import nl.talririx.util.SubscriptionLevel;
import nl.talririx.account.ParseHelper;

import org.jetbrains.anko.AsyncKt;

public final class FmProLaunchTask extends BackgroundWorker {

    /**
     * Shared holder that builds this task from a Context through FmProLaunchTaskFactory.
     */
    public static final FmProLaunchTaskSingleton factory = new FmProLaunchTaskSingleton();

    public FmProLaunchTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final String getName() {
        return "FmProLaunchTask";
    }

    @Override
    public final void execute() {
        SubscriptionCheckAction action = new SubscriptionCheckAction(this);
        AsyncKt.doAsync(this, action);
    }

    /**
     * Makes no request when no pro account id is stored; otherwise the validation result is
     * handled by TrialStatusCallback.
     */
    public static final void syncTrialStatus(FmProLaunchTask owner) {
        if (ProStatus.hasNoProAccountId(owner.context)) {
            return;
        } else {
            ParseHelper.validateSubscription((FunctionCallback) new TrialStatusCallback(owner));
        }
    }

    // Chooses the reminder state from the number of days since the subscription expired.
    public static final void updateSubscriptionState(FmProLaunchTask owner) {
        if (ProStatus.hasNoProAccountId(owner.context) || AccountManagerBase.getCurrentAccount(owner.context) == null) {
            ProStatus.setMode(SubscriptionLevel.NONE);
            return;
        } else {
            // The mode is reset to NONE before the date checks, so the early return for a
            // subscription that has not yet expired leaves NONE in place.
            ProStatus.setMode(SubscriptionLevel.NONE);
            Calendar currentDate = Calendar.getInstance();
            Calendar proEndDate = Calendar.getInstance();
            proEndDate.setTimeInMillis(ProStatus.getExpirationMillis(owner.context));
            if (!currentDate.after(proEndDate)) {
                return;
            }
            // The current date is after the end date here, so difference is the time since expiry.
            // Example: an expiry 10 days and 3 hours ago gives daysLeft 10, which falls in 8..14
            // and sets EXPIRED_TWO_WEEKS. An expiry less than one day ago gives 0, and 20 days
            // also matches no window; both end at NONE.
            long difference = Math.abs(proEndDate.getTimeInMillis() - currentDate.getTimeInMillis());
            long daysLeft = TimeUnit.MILLISECONDS.toDays(difference);
            // Each window spans seven days, the same as the minimum gap between pop-up checks in
            // SubscriptionCheckAction.
            if (1 <= daysLeft && 7 >= daysLeft) {
                ProStatus.setMode(SubscriptionLevel.EXPIRED_ONE_WEEK);
                return;
            }
            if (8 <= daysLeft && 14 >= daysLeft) {
                ProStatus.setMode(SubscriptionLevel.EXPIRED_TWO_WEEKS);
                return;
            }
            if (85 <= daysLeft && 91 >= daysLeft) {
                ProStatus.setMode(SubscriptionLevel.EXPIRED_THREE_MONTHS);
                return;
            }
            if (183 <= daysLeft && 189 >= daysLeft) {
                ProStatus.setMode(SubscriptionLevel.EXPIRED_SIX_MONTHS);
                return;
            }
            if (274 <= daysLeft && 280 >= daysLeft) {
                ProStatus.setMode(SubscriptionLevel.EXPIRED_NINE_MONTHS);
                return;
            }
            if (365 <= daysLeft && 371 >= daysLeft) {
                ProStatus.setMode(SubscriptionLevel.EXPIRED_ONE_YEAR);
                return;
            }
            ProStatus.setMode(SubscriptionLevel.NONE);
            return;
        }
    }
}
