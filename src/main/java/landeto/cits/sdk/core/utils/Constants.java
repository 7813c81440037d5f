/*
 * Holds fixed SDK choices as static members and enums: which CITS server environment to connect to
 * and whether its frames are gzip-compressed, which of two session modes runs, what a one-shot
 * parking request asks for, and the axis names of motion readings. The private constructor means
 * no instance is ever made.
 */
package landeto.cits.sdk.core.utils;

import be.landeto.touringmobilis.R;

import nl.talririx.TalririxApplication;

/**
 * SDK settings shared by the service, the managers and the request models.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * CITS websocket environments. The server comes from the url_cits string resource; each
     * constant adds its environment path and says whether frames are sent gzip-compressed.
     */
    public enum BaseURL {
        PRODUCTION_GZ("production", true),
        TESTING("acceptance", true),
        DEVELOPMENT("staging", false),
        DEVELOPMENT_GZ("staging", true),
        DEVELOPMENT_CP("staging-cp", false);

        private final String path;
        private final boolean gzip;

        BaseURL(String path, boolean gzip) {
            this.path = path;
            this.gzip = gzip;
        }

        public String getUrl() {
            // The path is appended with no separator added, so any slash between server and path
            // has to come from the resource; the resource is read on every call.
            return TalririxApplication.getInstance().getString(R.string.url_cits) + path;
        }

        public boolean usesGzip() {
            return gzip;
        }
    }

    /**
     * NORMAL keeps a registered session with position uploads; SIMPLE_PARKING_REQUEST only
     * connects for one parking answer.
     */
    public enum SdkMode {
        NORMAL,
        SIMPLE_PARKING_REQUEST
    }

    public enum SimpleParkingRequestType {
        PARKINGS_NEAR,
        PARKING,
        ROUTE
    }

    public static final class MotionSensor {
        public static final String[] COORDINATES = {"x", "y", "z"};
    }
}
