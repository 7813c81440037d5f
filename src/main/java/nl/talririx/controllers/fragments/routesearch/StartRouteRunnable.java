/*
 * Runnable that starts the selected route; onRouteLoaded hands it to the start button's
 * startProgress.
 */
package nl.talririx.controllers.fragments.routesearch;

final class StartRouteRunnable implements Runnable {
    final RouteSelectFragment fragment;

    @Override
    public final void run() {
        this.fragment.startCurrentSelectedRoute();
    }

    StartRouteRunnable(RouteSelectFragment fragment) {
        this.fragment = fragment;
    }
}
