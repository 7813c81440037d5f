/*
 * Completes Facebook sign-up once the subscription check answers. It first undoes the unclickable
 * button and loading state set by FacebookClickListener. On success it opens MainDrawerActivity
 * and finishes the activity; otherwise it logs the failure and shows the Parse-registration error.
 */
package nl.talririx.controllers.fragments.register;

import android.content.Intent;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.models.types.LoginResult;
import nl.talririx.account.AccountManager;
import nl.talririx.views.nightmode.NightmodeTextView;

final class FacebookRegisterDoneCallback<T> implements FunctionCallback {
    final FacebookLoginResultCallback parent;
    /**
     * Success flag of the Facebook login, fixed when this callback is built. The branch in done
     * depends only on this flag, not on the check's result object or exception.
     */
    final boolean success;

    @Override
    public final void done(Object obj, Throwable th) {
        // The Throwable overload casts to ParseException and delegates to the typed done below, so
        // both entry points share one path.
        done(obj, (ParseException) th);
    }

    FacebookRegisterDoneCallback(FacebookLoginResultCallback facebookLoginResultCallback, boolean success) {
        this.parent = facebookLoginResultCallback;
        this.success = success;
    }

    @Override
    public final void done(Object obj, ParseException parseException) {
        // Reaches RegisterEmailFragment through the two parent links. The button state is restored
        // before branching, so it is usable again on failure.
        NightmodeTextView nightmodeTextView = (NightmodeTextView) this.parent.parent.fragment.findView(ViewIds.fragmentRegisterEmailFbButton);
        nightmodeTextView.setClickable(true);
        RegisterEmailFragment.setLoading(this.parent.parent.fragment, false);
        if (this.success) {
            AnalyticsKt.logEvent("register - action - facebook register succeeded");
            this.parent.parent.fragment.startActivity(new Intent(this.parent.activity, MainDrawerActivity.class));
            this.parent.activity.finish();
            return;
        }
        // On failure the user stays on the email screen and sees the ERROR_PARSE_REGISTER_FAILED
        // message through AccountManager.showAccountError.
        AnalyticsKt.logEventWithParams("register - action - facebook register failed", new AnalyticsParam("Reason", "Parse registration failed"));
        AccountManager.showAccountError(this.parent.parent.fragment.getContext(), LoginResult.ERROR_PARSE_REGISTER_FAILED);
    }
}
