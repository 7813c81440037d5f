/*
 * Lazily creates one DataLoader bound to the application context and wires its report cache,
 * webservice client and context before handing it out.
 */
package nl.talririx.fmcore.data.dataloader;

import android.content.Context;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataLoaderFactory extends DataLoader {

	private Context context_;
	
	private static DataLoaderFactory instance;

	public static DataLoaderFactory getInstance(final Context context) {
		OnViewChangedNotifier baseContext;
		if (instance == null) {
			// The current view-change notifier is cleared while the instance is built and wired,
			// and the saved one is put back afterwards.
			baseContext = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
			// Only the application context is stored, whatever context the caller passes.
			DataLoaderFactory instance_ = new DataLoaderFactory(
					context.getApplicationContext());
			instance = instance_;
			instance_.reportCache = AppReportCache.getInstance(instance.context_);
			instance_.locator = SharedWebserviceClient.getInstance(instance.context_);
			instance_.context = instance.context_;
			OnViewChangedNotifier.replaceNotifier(baseContext);
		}
		return instance;
	}

	private DataLoaderFactory(Context context) {
		context_ = context;
	}

}
