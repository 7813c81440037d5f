package nl.talririx.fmcore.data.dataloader;

import android.content.Context;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.i.network.SharedWebserviceClient;

public final class DataLoaderFactory extends DataLoader {

	private Context context7;
	
	private static DataLoaderFactory instance;

	/**
	 * Creates one shared instance on first call. Later calls return it whatever context they pass.
	 */
	public static DataLoaderFactory getInstance(final Context context) {
		org.androidannotations.api.b.c_2 baseContext;
		if (instance == null) {
			baseContext = org.androidannotations.api.b.c_2.a((org.androidannotations.api.b.c_2) null);
			// Keeps the application context, so the singleton does not hold the caller's Activity.
			DataLoaderFactory instance_ = new DataLoaderFactory(
					context.getApplicationContext());
			instance = instance_;
			// Dependencies are assigned after construction, all from the stored application
			// context.
			instance_.reportCache = AppReportCache.getInstance(instance.context7);
			instance_.locator = SharedWebserviceClient.getInstance(instance.context7);
			instance_.context = instance.context7;
			org.androidannotations.api.b.c_2.a(baseContext);
		}
		return instance;
	}

	private DataLoaderFactory(Context context) {
		context7 = context;
	}

}
