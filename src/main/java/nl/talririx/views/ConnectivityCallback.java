/*
 * Rx action that stores on the given RouteSuggestionView whether the incoming connection state
 * equals INTERNET; while that flag is false, resolveDestination makes no suggestion.
 */
package nl.talririx.views;

import rx.functions.Action1;
import nl.talririx.fmcore.service.connection.ConnectionState;

public final class ConnectivityCallback<T> implements Action1 {
    final RouteSuggestionView view;

    public ConnectivityCallback(RouteSuggestionView routeSuggestionView) {
        this.view = routeSuggestionView;
    }

    @Override
    public final void call(Object obj) {
        ConnectionState connectionState = (ConnectionState) obj;
        RouteSuggestionView.access$setInternetAvailable$p(this.view, connectionState == ConnectionState.INTERNET);
    }
}
