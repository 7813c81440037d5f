package nl.talririx.controllers.fragments.routesearch;

import android.content.DialogInterface;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import nl.talririx.models.types.RouteResult;

/**
 * Retry on the route error screen (a view click) and in the landscape error dialog (a dialog
 * button); each constructor sets up one of the two.
 */
final class RetryClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final RouteErrorFragment fragment;
    final RouteSelectFragment selectFragment;
    final RouteResult response;

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, and when it is null the click does nothing.
        Function0<Unit> callback = fragment.retryCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * Landscape error dialog retry: restarts loading, then dismisses.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.selectFragment.populateUI();
        dialog.cancel();
    }

    RetryClickListener(RouteErrorFragment routeErrorFragment) {
        fragment = routeErrorFragment;
        selectFragment = null;
        response = null;
    }

    RetryClickListener(RouteSelectFragment fragment, RouteResult response) {
        this.fragment = null;
        this.selectFragment = fragment;
        this.response = response;
    }
}
