/*
 * Handles the outcome of an operation started from the menu. On SUCCESS it relaunches the main
 * drawer activity. On ERROR it shows an alert with a formatted message and a back button. Any
 * other result does nothing.
 */
package nl.talririx.controllers.activities.main;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import be.landeto.touringmobilis.R;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.models.types.OperationResult;

final class MainDrawerActivity$onMenuListItemClicked$$inlined$let$lambda$2 extends Lambda implements Function2 {
    final MainDrawerActivity activity;

    MainDrawerActivity$onMenuListItemClicked$$inlined$let$lambda$2(MainDrawerActivity mainDrawerActivity) {
        // Arity 2 covers the result and an int; the typed invoke receives the int but never reads
        // it.
        super(2);
        this.activity = mainDrawerActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed through Number, so any numeric box works; a non-numeric
        // one fails on the cast.
        invoke((OperationResult) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(OperationResult operationResult, int i) {
        Intrinsics.checkParameterIsNotNull(operationResult, "result");
        AlertDialog.Builder alertBuilder;
        switch (operationResult) {
            case SUCCESS:
                // An application context is not an activity, so the new-task flag is required to
                // start an activity from it.
                this.activity.getApplicationContext().startActivity(new Intent(this.activity.getApplicationContext(), MainDrawerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            case ERROR:
                alertBuilder = new TextInputDialogBuilder(this.activity);
                alertBuilder.setTitle(R.string.oops);
                StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                // The error string is a format pattern whose first argument is the app name: a
                // pattern holding one %s gets the app name in that place.
                String string = this.activity.getString(R.string.error_no_play_store_connection);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.error_no_play_store_connection)");
                Object[] formatArgs = new Object[1];
                String appName;
                appName = this.activity.getString(R.string.app_name);
                formatArgs[0] = appName;
                appName = String.format(string, Arrays.copyOf(formatArgs, formatArgs.length));
                Intrinsics.checkExpressionValueIsNotNull(appName, "java.lang.String.format(format, *args)");
                // The back button uses a shared listener that only cancels the dialog.
                alertBuilder.setMessage(appName).setPositiveButton(R.string.action_back, MainDrawerActivity$onMenuListItemClicked$1$4$2.INSTANCE).show();
                return;
            default:
                return;
        }
    }
}
