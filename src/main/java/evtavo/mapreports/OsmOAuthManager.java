/*
 * Exposes a single process-wide OAuth manager for OpenStreetMap, backed by a native instance, with
 * native token requests that report back through listener interfaces.
 */
package evtavo.mapreports;

import mivono.android.navigationsystem.internal.NativePointerHolder;

public class OsmOAuthManager extends NativePointerHolder {

    public static OsmOAuthManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Package-private, so other code gets the instance through getInstance.
     */
    OsmOAuthManager() {
        super(getNativeInstance());
    }

    private static native long getNativeInstance();

    @Override
    public native void destroy(long nativeHandle);

    public native boolean isRequestInProgress();

    public native boolean isAuthorized();

    public native void requestFirstToken(RequestFirstTokenListener listener);

    public native void requestAccessToken(RequestAccessTokenListener listener);

    /**
     * The JVM initializes Holder only on the first getInstance call, and it runs that class
     * initialization once under its own lock, so INSTANCE is created exactly once.
     */
    private static class Holder {

        static OsmOAuthManager INSTANCE = new OsmOAuthManager();
    }

    public interface RequestFirstTokenListener {
        /**
         * The first-token request reports success together with a token string. The access-token
         * request reports success only.
         */
        void onFinished(boolean success, String token);
    }

    public interface RequestAccessTokenListener {
        void onFinished(boolean success);
    }
}
