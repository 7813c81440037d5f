/*
 * Handles the result of saving the name in CompleteProfileNameFragment. It stops the loading
 * state, then moves to GenderFragment with an analytics event on success, or shows a save error on
 * failure.
 */
package nl.talririx.controllers.fragments.completeprofile;


import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.request.result.StringResultCallback;

final class LastNameSaveCallback implements StringResultCallback {
    final CompleteProfileNameFragment fragment;

    LastNameSaveCallback(CompleteProfileNameFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void callback(boolean success, int responseCode, String rawContent) {
        // A late response that arrives after the fragment has left its activity is dropped, so no
        // fragment transaction runs on a detached fragment.
        if(this.fragment.isAdded()) {
            CompleteProfileNameFragment.stopLoading(this.fragment);
            if(success) {
                AnalyticsKt.logEventWithParams("account - profiel - geslacht", new AnalyticsParam("skip", "false"));
                BaseFragment.replaceFragment$default(this.fragment, new GenderFragment(), false, false, 14);
            } else {
                CompleteProfileNameFragment.showSaveError(this.fragment);
            }
        }

    }

}
