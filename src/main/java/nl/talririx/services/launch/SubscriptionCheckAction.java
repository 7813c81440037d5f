/*
 * Runs the pro subscription check on the background thread that FmProLaunchTask.execute starts,
 * then posts the task's cancel to the UI thread. Based on stored timestamps, each run takes at
 * most one action: save a pending purchase receipt, revalidate with the backend, or refresh the
 * expiry reminder state.
 */
package nl.talririx.services.launch;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.ProStatus;
import nl.talririx.account.ReceiptSaver;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class SubscriptionCheckAction extends Lambda implements Function1 {
    final FmProLaunchTask owner;

    @Override
    public final Object invoke(Object receiver) {
        // Anko passes in its async context, which uiThread needs below to reach the UI thread.
        AnkoAsyncContext asyncContext = (AnkoAsyncContext) receiver;
        try {
            ProStatus.checkInstallAge(owner.context);
            Long lastValidate = AppPreferences.getLong(owner.context, AppPreferences.fmProLastValidate);
            Long lastPopUpCheck = AppPreferences.getLong(owner.context, AppPreferences.fmProLastPopUpCheck);
            long currentTime = System.currentTimeMillis();
            String unusedPurchaseToken = AppPreferences.getString(owner.context, AppPreferences.unusedProToken);
            boolean isNullOrEmpty = unusedPurchaseToken == null || unusedPurchaseToken.length() == 0;
            // A pending purchase token takes priority. Its receipt is saved without a result
            // callback, and the time-based checks are skipped this run.
            if (!isNullOrEmpty) {
                Context context = owner.context;
                ReceiptSaver.saveReceipt(context, unusedPurchaseToken, null);
            } else {
                // Revalidation is due after 1 day when an account is signed in and after 31 days
                // when none is. Example: with an account and a last validation 30 hours ago, 30
                // hours is at least 24, so syncTrialStatus runs and the pop-up check is skipped on
                // this run.
                if (currentTime - lastValidate >= TimeUnit.DAYS.toMillis((AccountManagerBase.getCurrentAccount(owner.context) == null) ? 31 : 1)) {
                    FmProLaunchTask owner = this.owner;
                    FmProLaunchTask.syncTrialStatus(owner);
                } else {
                    // Reached only when revalidation is not due. The reminder state is refreshed
                    // at most every 7 days, and the refresh time is stored so the next refresh
                    // waits another week.
                    if (currentTime - lastPopUpCheck >= TimeUnit.DAYS.toMillis(7L)) {
                        FmProLaunchTask owner2 = this.owner;
                        FmProLaunchTask.updateSubscriptionState(owner2);
                        AppPreferences.setLong(owner.context, AppPreferences.fmProLastPopUpCheck, System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
        }
        // Exceptions in the checks are swallowed above, so this cancel is posted to the UI thread
        // on every run.
        Function1 uiFinishAction = new Function1() {
            @Override
            public final Object invoke(Object it) {
                owner.cancel();
                return Unit.INSTANCE;
            }
        };
        AsyncKt.uiThread(asyncContext, uiFinishAction);
        return Unit.INSTANCE;
    }

    SubscriptionCheckAction(FmProLaunchTask owner) {
        super(1);
        this.owner = owner;
    }
}
