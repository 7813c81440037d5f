/*
 * Supplies one process-wide LbaPinCache, created on the first getInstance call and wired to the
 * shared webservice client. While it is built, the global OnViewChangedNotifier is set to null and
 * restored afterwards.
 */
package nl.talririx.destinations;

import android.content.Context;

import nl.talririx.fmcore.network.SharedWebserviceClient;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LbaPinCacheInstance extends LbaPinCache {

    private Context context3;
    private static LbaPinCacheInstance instance;

    private LbaPinCacheInstance(Context param) {
        this.context3 = param;
    }

    public static LbaPinCacheInstance getInstance(Context context) {

        if (null == instance) {

            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);

            // The application context is kept rather than the caller's context, so the long-lived
            // instance does not hold a shorter-lived one.
            LbaPinCacheInstance impl = new LbaPinCacheInstance(context.getApplicationContext());
            instance = impl;
            // init fills the inherited imageLoader and context fields.
            impl.init();

            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    private void init() {
        imageLoader = SharedWebserviceClient.getInstance(this.context3);
        context = this.context3;
    }

}
