// Stand-in for Google Play services' GooglePlayServicesRepairableException: the services need a repair (never, with the stand-ins).
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
}
