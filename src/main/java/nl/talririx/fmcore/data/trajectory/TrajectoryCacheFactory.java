/*
 * Lazily builds the single TrajectoryCache instance on the application context and fills in its
 * report cache, webservice client and context fields.
 */
package nl.talririx.fmcore.data.trajectory;

import android.content.Context;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrajectoryCacheFactory extends TrajectoryCache {

	private Context context_;
	
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static TrajectoryCacheFactory instance;

	public static TrajectoryCacheFactory getInstance(final Context context) {
		OnViewChangedNotifier baseContext;
		if (instance == null) {
			// The active view-change notifier is removed while the object is built and wired, and
			// the saved notifier is restored afterwards.
			baseContext = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
			TrajectoryCacheFactory instance_ = new TrajectoryCacheFactory(context.getApplicationContext());
			instance = instance_;
			instance_.reportCache = AppReportCache.getInstance(instance.context_);
			instance_.locator = SharedWebserviceClient.getInstance(instance.context_);
			instance_.context = instance.context_;
			OnViewChangedNotifier.replaceNotifier(baseContext);
		}
		return instance;
	}

	private TrajectoryCacheFactory(Context context) {
		context_ = context;
	}

}
