package nl.talririx.controllers.fragments.routesearch;

import android.view.View;

import c.e.a.a_2;
import c.o;

final class RetryClickListener implements View.OnClickListener {
    final RouteErrorFragment fragment;

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, and when it is null the click does nothing.
        a_2<o> callback = fragment.retryCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    RetryClickListener(RouteErrorFragment routeErrorFragment) {
        fragment = routeErrorFragment;
    }
}
