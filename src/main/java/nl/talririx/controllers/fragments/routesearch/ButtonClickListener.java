package nl.talririx.controllers.fragments.routesearch;

import android.view.View;

import c.e.a.a_2;
import c.o;

final class ButtonClickListener implements View.OnClickListener {
    final RouteItemFragment fragment;

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, so a null callback makes the tap do nothing.
        a_2<o> function0 = fragment.buttonCallback;
        if (function0 != null) {
            function0.invoke();
        }
    }

    ButtonClickListener(RouteItemFragment routeItemFragment) {
        fragment = routeItemFragment;
    }
}
