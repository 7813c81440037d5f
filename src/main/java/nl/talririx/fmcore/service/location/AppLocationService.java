package nl.talririx.fmcore.service.location;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton location service bound to the application context.
 * The first call to getInstance() creates it, later calls return the same instance.
 */
public final class AppLocationService extends LocationService {

	private static AppLocationService instance = null;

	private Context context_;

	private AppLocationService(Context c) {
		context_ = c;
	}

	public static AppLocationService getInstance(Context c) {

		if (instance == null) {
			Context appContext = c.getApplicationContext();

			// The current notifier is cleared while the instance is built and the previous one is
			// restored afterwards.
			OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);

			instance = new AppLocationService(appContext);

			// context has to be set before initProviders, which passes it to
			// AndroidLocationProvider.
			instance.context = instance.context_;

			instance.initProviders();

			OnViewChangedNotifier.replaceNotifier(previousScope);
		}

		return instance;
	}
}
