/*
 * Hands out one shared GeoHashService, built on the first getInstance call and holding the
 * application context rather than the caller's.
 */
package nl.talririx.fmcore.service.geohash;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingletonGeoHashService extends GeoHashService {

    private static SingletonGeoHashService instance;

    private Context appContext;

    private SingletonGeoHashService(Context context) {
        this.appContext = context;
    }

    public static SingletonGeoHashService getInstance(Context context) {
        if (instance == null) {
            // No view-change notifier is set during construction; the previous one is put back
            // afterwards.
            OnViewChangedNotifier ebeanPostConstruct_ = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SingletonGeoHashService(context.getApplicationContext());
            // Copies the stored application context into the context field inherited from
            // GeoHashService, so the parent class sees it as well.
            instance.context = instance.appContext;
            OnViewChangedNotifier.replaceNotifier(ebeanPostConstruct_);
        }
        return instance;
    }

}
