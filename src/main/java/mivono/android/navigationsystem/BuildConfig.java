package mivono.android.navigationsystem;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "mivono.android.navigationsystem";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "sdk2";
    public static final int VERSION_CODE = 209;
    public static final String VERSION_NAME = "2.1.0";
    public static final String VCS_REVISION = "4c18a56b558cddb9979a9449d76f438588519713";
    public static final String NATIVE_LIBRARY_NAME = "NavigationSystem";
}
