/*
 * Handles the result of a pro purchase as a two-argument Kotlin function that takes the result and
 * a code and returns Unit. A success logs analytics events and restarts the account screen. An
 * error shows a dialog about the Play Store connection and logs a failed attempt, and any other
 * result does nothing. The activity passed in is used only to build that error dialog.
 */
package nl.talririx.controllers.fragments.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.google.firebase.analytics.FirebaseAnalytics;

import nl.talririx.controllers.activities.account.AccountActivity;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.types.OperationResult;

final class ProPurchaseResultHandler extends Lambda implements Function2 {

    @Override
    public final Object invoke(Object result, Object code) {
        OperationResult operationResult = (OperationResult) result;
        ((Number) code).intValue();
        Intrinsics.checkParameterIsNotNull(operationResult, "proPurchaseResult");
        // Results that arrive after the fragment has left its activity are dropped, since
        // getString and getActivity need an attached fragment.
        if (this.fragment.isAdded()) {
            switch (operationResult) {
                case SUCCESS:
                    AnalyticsKt.logEventWithParams("account - word pro", new AnalyticsParam("success", "true"));
                    FirebaseAnalytics analytics = AccountFragment.getAnalytics(this.fragment);
                    // The Firebase instance may be null, and then only the event sent through
                    // logEventWithParams is recorded.
                    if (analytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", "true");
                        analytics.logEvent("PRO_BOUGHT", bundle);
                    }
                    // The current activity is finished and a fresh AccountActivity is started, so
                    // the account screen opens anew.
                    FragmentActivity activity = this.fragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    this.fragment.startActivity(new Intent((Context) this.fragment.getActivity(), AccountActivity.class));
                    break;
                case ERROR:
                    // The app name fills the placeholder in the connection error text.
                    new TextInputDialogBuilder(this.activity).setTitle(R.string.oops).setMessage(this.fragment.getString(R.string.error_no_play_store_connection, new Object[]{this.fragment.getString(R.string.app_name)})).setPositiveButton(R.string.action_back, (DialogInterface.OnClickListener) CancelClickListener.CANCEL).show();
                    AnalyticsKt.logEventWithParams("account - word pro", new AnalyticsParam("success", "false"));
                    break;
                default:
                    break;
            }
        }
        return Unit.INSTANCE;
    }

    ProPurchaseResultHandler(FragmentActivity fragmentActivity, AccountFragment accountFragment) {
        super(2);
        this.activity = fragmentActivity;
        this.fragment = accountFragment;
    }

    final FragmentActivity activity;
    final AccountFragment fragment;
}
