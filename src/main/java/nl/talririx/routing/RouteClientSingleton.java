/*
 * Lazily creates one RouteClient bound to the application context and hands that same object to
 * every later caller. Construction runs with the AndroidAnnotations view-change notifier cleared,
 * and the previous notifier is restored afterwards.
 */
package nl.talririx.routing;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteClientSingleton extends RouteClient {

    private static RouteClientSingleton instance;

    private RouteClientSingleton(Context appContext) {
        super(appContext);
        this.appContext = appContext;
    }

    public static RouteClientSingleton getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);

            instance = new RouteClientSingleton(context.getApplicationContext());
            // Fills the inherited context field that RouteClient reads for headers and request
            // bodies.
            instance.context = instance.appContext;

            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private Context appContext;

}
