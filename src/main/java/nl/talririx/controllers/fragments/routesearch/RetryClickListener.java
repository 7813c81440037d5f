package nl.talririx.controllers.fragments.routesearch;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class RetryClickListener implements View.OnClickListener {
    final RouteErrorFragment fragment;

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, and when it is null the click does nothing.
        Function0<Unit> callback = fragment.retryCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    RetryClickListener(RouteErrorFragment routeErrorFragment) {
        fragment = routeErrorFragment;
    }
}
