/*
 * Receives the result of the Facebook login started from the walkthrough end screen and, on
 * success, replaces the walkthrough with the main drawer screen. It reaches the fragment through
 * the FacebookListener that created it. It uses the activity captured when the button was tapped.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.activities.walkthrough.WalkthroughActivity;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.request.action.ResultCallback;

final class FacebookLoginCallback implements ResultCallback {
    final FragmentActivity activity;
    final FacebookListener parentListener;

    @Override
    public final void callback(boolean success, int errorStringId) {
        // A failed login does nothing here. So does a result that arrives after the fragment is
        // detached or has lost its context.
        if (parentListener.fragment.isAdded() && parentListener.fragment.getContext() != null && success) {
            AnalyticsKt.logEvent("login - action - login facebook succeeded");
            FragmentActivity currentActivity = activity;
            WalkthroughActivity walkthroughActivity = currentActivity instanceof WalkthroughActivity
                    ? (WalkthroughActivity) currentActivity : null;
            if (walkthroughActivity != null) {
                // Cleared before finish() so the flag is already false when the activity is
                // destroyed.
                walkthroughActivity.closeAppOnDestroy = false;
            }
            activity.startActivity(new Intent(parentListener.fragment.getContext(), MainDrawerActivity.class));
            activity.finish();
        }
    }

    FacebookLoginCallback(FragmentActivity activity, FacebookListener parentListener) {
        this.activity = activity;
        this.parentListener = parentListener;
    }
}
