// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: the services are missing (never, with the stand-ins).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
